/*
 * Shows the account screen, where the user can change the password, open a WeChat mini-program
 * card, bind or unbind WeChat, and cancel the account. Network work goes through one UserDAO.
 * onResume creates that DAO and registers this activity as its listener, so every reply arrives in
 * OnMessageResponse. That method picks a branch by URL suffix, and several branches start the next
 * request, such as a fresh user-info fetch after a bind or an unbind. The user-info reply sets the
 * WeChat label and whether the show row is visible.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagement extends BaseActivity implements BusinessResponse {

    private LinearLayout    qcord;
    /**
     * App id used to create and register the shared static api in binding().
     */
    public static String    APP_ID  = "YOUR_WECHAT_APP_ID";
    private ImageView       topViewBackImageView;
    private TextView        topViewTextView;
    private LinearLayout    show, changePassword;
    private TextView        phone, weixin;
    private UserDAO         userDAO;
    private LinearLayout    zhuxiao;
    private MyDialog        zxdialog;
    /**
     * Created lazily on the first confirmed bind and kept static, so later instances of this
     * screen reuse it.
     */
    public static IWXAPI api;
    public static int       WX_LOGIN = 10023;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_management);
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        weixin = (TextView) findViewById(R.id.weixin);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setText("账号管理");
        show = (LinearLayout) findViewById(R.id.show);
        changePassword = (LinearLayout) findViewById(R.id.change_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccountManagement.this, MyPasswordEditActivity.class);
                startActivity(intent);
            }
        });
        phone = (TextView) findViewById(R.id.phone);
        // The phone text is read from UserDAO.getUser(this) once, at creation, and is not
        // refreshed by later user-info replies.
        phone.setText(UserDAO.getUser(this).phone);
        qcord = (LinearLayout) findViewById(R.id.qcord);
        qcord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A separate local api object is created on each tap for the mini-program launch,
                // and the static api field is left untouched.
                IWXAPI api = WXAPIFactory.createWXAPI(AccountManagement.this, "YOUR_WECHAT_OTHER_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // When a user is loaded, the page path carries uid and sid query parameters taken
                // from that user and the current Session; otherwise the bare page path is sent.
                if(UserDAO.user!=null){
                    req.path = "pages/business_card/selfcard/selfcard?uid="+UserDAO.user.id+"&sid="+Session.getInstance().sid;
                }else{
                    req.path = "pages/business_card/selfcard/selfcard";

                }

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.openWXApp();
                api.sendReq(req);
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 防止快速点击
                if (isDoubleClick()) {
                    return;
                }
                // An empty openid means no WeChat account is bound, so a tap offers binding;
                // otherwise it offers unbinding. userDAO is created in onResume, which runs before
                // any tap can reach this listener.
                if (TextUtil.isEmpty(userDAO.user.openid)) {
                    binding();
                } else {
                    if (!TextUtil.isEmpty(userDAO.user.openid)) {
                        confirmUnbindWechat();
                    }
                }
            }
        });
        zhuxiao = (LinearLayout) findViewById(R.id.zhuxiao);
        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The confirmation dialog stays open after the positive button calls zhuxiao();
                // the /rs/user/cancel branch of OnMessageResponse dismisses it later through this
                // field.
                zxdialog = new MyDialog(AccountManagement.this, "", "账号注销成功后将不可恢复，确认注销？");
                zxdialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        userDAO.zhuxiao();
                    }
                });
                zxdialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        zxdialog.dismiss();
                    }
                });
                zxdialog.show();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // After an unbind, user info is fetched again so that the /rs/user/info branch below can
        // reset the label and the show row.
        if (url.endsWith("/rs/user/unBind")) {
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }
        // Unbound (empty openid) shows the show row and the bind text; bound hides the row and
        // shows the unbind text.
        if (url.endsWith("/rs/user/info")) {
            if (TextUtil.isEmpty(userDAO.user.openid)) {
                show.setVisibility(View.VISIBLE);
                weixin.setText("绑定微信");
            } else {
                show.setVisibility(View.GONE);
                weixin.setText("解绑微信");
            }
        }
        // Matched with contains rather than endsWith. If the openid request filled userDAO.openId,
        // that id is passed on to chekloginpsdWX; otherwise the user sees a failure toast.
        if (url.contains("WxApi")) {
            if (!TextUtil.isEmpty(userDAO.openId)) {
                userDAO.chekloginpsdWX(userDAO.openId);
            } else {
                Util.showToastView(AccountManagement.this, "微信获取信息失败");
            }
        }
        // Example: status succeed 0 with error_code -2 binds the openid through setWXnumber;
        // succeed 1 means the WeChat account is already bound elsewhere; any other status shows
        // the server's error_desc.
        if (url.endsWith("/rs/user/checkBind")) {
            try {
                Status status1 = Status.fromJson(jo.optJSONObject("status"));

                if (status1.succeed == 0 && status1.error_code == -2) {
                    if (userDAO == null) {
                        userDAO = new UserDAO(this);
                        userDAO.addResponseListener(this);
                    }
                    userDAO.setWXnumber(userDAO.openId);
                } else if (status1.succeed == 1) {
                    Util.showToastView(AccountManagement.this, "该微信号已经被绑定");
                } else {
                    Util.showToastView(AccountManagement.this, status1.error_desc);
                }
            } catch (Exception e) {
                // A parse or call failure here is only logged, and the user sees no toast.
                Log.e("pankebaoweixinzhuc", e.getMessage());
            }
        }
        if (url.endsWith("/rs/user/bindWhenLogin")) {
            Util.showToastView(AccountManagement.this, "绑定成功");
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }
        // Success returns result code 4396 to the caller and closes the screen; zxdialog must
        // still be set from the cancel tap, because it is dismissed first.
        if (url.endsWith("/rs/user/cancel")) {
            Util.showToastView(AccountManagement.this, "注销成功");
            zxdialog.dismiss();
            setResult(4396);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The DAO and its listener are set up once, so repeated resumes do not register this
        // activity twice.
        if (userDAO == null) {
            userDAO = new UserDAO(this);
            userDAO.addResponseListener(this);
        }
        // A non-empty Util.access_token triggers an openid request, whose reply is handled by the
        // WxApi branch. User info is requested on every resume regardless.
        if (!TextUtil.isEmpty(Util.access_token)) {
            userDAO.getWxOPenId();
        }
        userDAO.getUserInfo();

    }

    /**
     * Asks for confirmation, then sends closeWx with the bound openid; the reply comes back as
     * /rs/user/unBind.
     */
    public void confirmUnbindWechat() {
        final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.info), "是否解绑当前微信");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDAO != null) {
                    userDAO.closeWx(userDAO.user.openid);
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks for confirmation, then sends a WeChat SendAuth request with scope snsapi_userinfo and a
     * fixed state string, and sets Util.isWxLogin.
     */
    public void binding() {
        final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.info), "是否绑定当前微信");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(AccountManagement.this, APP_ID, true);
                }
                // Without the WeChat app installed, the dialog closes after a toast and no auth
                // request is sent.
                if (!api.isWXAppInstalled()) {
                    Util.showToastView(AccountManagement.this, "您手机尚未安装微信，请安装后再进行操作");
                    dialog.dismiss();
                    return;
                }
                api.registerApp(APP_ID);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_xb_live_state";
                api.sendReq(req);
                // The flag is set only after the request has actually been sent.
                Util.isWxLogin = true;
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
