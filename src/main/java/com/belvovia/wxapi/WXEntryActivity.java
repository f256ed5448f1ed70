/*
 * Receives WeChat's replies to requests the app made and uses shared flags in Util to treat each
 * reply as a login, a share or a mini-program launch. It reacts by changing Util state, showing a
 * toast or reporting the share through ShareDAO. onCreate hands its intent to the WeChat API with
 * this activity as the event handler. Every path through onResp ends in finish.
 */
package com.belvovia.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ShareDAO;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信发送请求到第三方应用, 第三方应用进行响应。
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.handleIntent(getIntent(), this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 处理微信返回的结果，包括从小程序返回APP的数据
     */
    @Override
    public void onResp(BaseResp resp) {
        // Mini-program launches are checked first: extMsg is read and the activity closes without
        // touching the login or share state.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProgramResp.extMsg;
            finish();
        } else {

            int errCode = resp.errCode;

            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    try {
                        // Util.isWxLogin marks a pending login. It is cleared, isgetuserinfo is
                        // raised and the auth code is stored in Util.access_token. Without that
                        // flag the reply is treated as a share.
                        if (Util.isWxLogin) {
                            Util.isWxLogin = false;
                            Util.isgetuserinfo = true;
                            SendAuth.Resp res = ((SendAuth.Resp) resp);
                            Util.access_token = res.code;
                        } else {
                            // sharetype 3 shows a success toast, resets sharetype to 0 and
                            // finishes right here. sharetype 0 and 1 read the "logininfor"
                            // preference, where a missing value counts as 1, and report the share
                            // through ShareDAO when the value is 1.
                            if (Util.sharetype == 3) {
                                Util.showToastView(WXEntryActivity.this, "分享成功");
                                Util.sharetype = 0;
                                finish();
                                return;
                            }
                            // With sharetype 0, a stored value other than 1 still gets a success
                            // toast, while sharetype 1 stays silent in that case.
                            if (Util.sharetype == 0) {
                                SharedPreferences sharedPreferences = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                                if (sharedPreferences.getInt("logininfor", 1) == 1) {
                                    ShareDAO.getInstance(WXEntryActivity.this).shareSuccess();
                                } else {
                                    Util.showToastView(WXEntryActivity.this, "分享成功");
                                }

                            } else if (Util.sharetype == 1) {
                                SharedPreferences sharedPreferences = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                                if (sharedPreferences.getInt("logininfor", 1) == 1) {
                                    ShareDAO.getInstance(WXEntryActivity.this).shareSuccess();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures such as a login reply that is not a SendAuth.Resp are only
                        // printed, and the activity still finishes below.
                        e.printStackTrace();
                    }
                    break;
                // Cancel and denial both clear a pending login flag and pick a login message or a
                // share message depending on that flag.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (Util.isWxLogin) {
                        Util.isWxLogin = false;
                        Util.showToastView(WXEntryActivity.this, "用户取消");
                    } else {
                        Util.showToastView(WXEntryActivity.this, R.string.weixin_share_cancel);
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (Util.isWxLogin) {
                        Util.isWxLogin = false;
                        Util.showToastView(WXEntryActivity.this, "用户拒绝");
                    } else {
                        Util.showToastView(WXEntryActivity.this, R.string.weixin_share_auth_denied);
                    }
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    break;
            }

            finish();
        }
    }

}
