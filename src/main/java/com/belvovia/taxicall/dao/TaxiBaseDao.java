/*
 * Base for ride-hailing requests that adds session recovery on top of BaseDao. A 401 reported
 * through onError or callbak triggers taxiLogin, which rebuilds the current Passenger from the
 * userInfo SharedPreferences, recovers a password and posts a login request with OkHttpUtils. A
 * successful login stores the returned tokens and timings on the Passenger, then calls setAlias,
 * which posts to a Handler that registers the push token as the JPush alias. The alias callback
 * saves the result to preferences or retries after a timeout. The progress dialog field is shared
 * between callbak and the login callbacks.
 */
package com.belvovia.taxicall.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.belvovia.AESUtil;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxicall.utils.Utils;
import com.veltetia.dao.BaseDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网约车请求父类
 */
public class TaxiBaseDao extends BaseDao {

    BelvoviaApp belvoviaApp;

    /**
     * The context must be an Activity, because it is cast to reach the BelvoviaApp application
     * object; any other Context throws ClassCastException here.
     */
    public TaxiBaseDao(Context mContext) {
        super(mContext);
        belvoviaApp = (BelvoviaApp) ((Activity) mContext).getApplication();
    }

    /**
     * Assigned only in setAlias. mAliasCallback writes through it, which works because setAlias
     * sets it before posting the alias message.
     */
    SharedPreferences shared;
    /**
     * Compares the error text exactly, so any other message is ignored; unlike callbak, this path
     * shows a toast and opens no progress dialog.
     */
    @Override
    public void onError(String message) {
        // 如果出现 登录状态超时  就自动登录
        // 登录状态超时 ：request failed , reponse's code is : 401
        if("request failed , reponse's code is : 401".equals(message)){
            ToastView toast = new ToastView(mContext, "登录超时，正在重新登录..");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            taxiLogin();
        }
    }

    /**
     * A null data is treated as a network failure. Otherwise status 1 passes silently and 401
     * opens a progress dialog and logs in again. Any other status, including a missing one that
     * optInt reads as 0, toasts the server's msg, which is empty if absent.
     */
    @Override
    public void callbak(JSONObject data, String msg) {
        if(data == null){
            ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (data.optInt("status") == 401) {
            showProgressDialog("登录超时，正在重新登录...");
            // 登录状态超时 ：request failed , reponse's code is : 401
            taxiLogin();
        } else if(data.optInt("status") != 1) {
            ToastView toast = new ToastView(mContext,data.optString("msg"));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Copies last_login_id, last_login_name and last_company_id into the current Passenger; the
     * stored password is read using the phone number itself as the key.
     */
    public void taxiLogin(){
        Passenger passenger = belvoviaApp.getCurPassenger();
        SharedPreferences shared = mContext.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        passenger.setPhoneNum(shared.getString("last_login_id", ""));
        passenger.setName(shared.getString("last_login_name", ""));
        passenger.setCompanyId(shared.getString("last_company_id", ""));
        passenger.setPassword(shared.getString(passenger.getPhoneNum(), ""));
        belvoviaApp.SetCurPassenger(passenger);

        String url = "/mobile/passenger/login.jhtml?";
        url += "username=" + encodeParam(passenger.getPhoneNum());
        url += "&name=" + encodeParam(passenger.getName());
        url += "&mobile=" + encodeParam(passenger.getPhoneNum());
        String password="";
        // Password recovery order: decrypt the value stored under the phone number. If it is
        // blank, decrypts to empty, or contains a space, use the value under "localpsd" plus
        // last_login_id, e.g. "localpsdu1" for id u1. If decrypt throws, a toast is shown and the
        // empty check below applies the same fallback.
        try {
            String encrypted = passenger.getPassword();
            if(encrypted.trim().length() > 0)
                password = AESUtil.decrypt(encrypted);
            else
                password = "";


            if(TextUtil.isEmpty(password) || password.contains(" ")){
                password = shared.getString("localpsd"+shared.getString("last_login_id",""),"");
            }

        } catch (Exception e) {
            Util.showToastView(mContext,"sadasdsadasdasasdasdasdas");
            e.printStackTrace();
        }

        if(TextUtil.isEmpty(password)){
            password = shared.getString("localpsd"+shared.getString("last_login_id",""),"");
        }
        // If both sources are empty, the literal text "null" is sent, so the password parameter is
        // never empty.
        if("".equals(password)){
            password = "null";
        }

        url += "&deviceType=ANDROID";
        url += "&appType=0";

        // the password goes in the form body, not in the url
        OkHttpUtils.post()
                .url(mContext.getResources().getString(R.string.api_http_url) + url)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    // Closes any progress dialog and reports the failure. closeProgressDialog is
                    // null-guarded, so this also works when onError started the relogin without
                    // opening a dialog.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        closeProgressDialog();
                        Utils.showToastView(mContext, "登录失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            closeProgressDialog();
                            JSONObject data = new JSONObject(s);
                            // A missing status reads as -1 here, so only an explicit 1 counts as
                            // success; a success without a data object changes nothing.
                            if (data.optInt("status", -1) == 1) {
                                JSONObject dataJSON = data.optJSONObject("data");

                                if (dataJSON != null) {
                                    String token = dataJSON.optString("token");
                                    String pushToken = dataJSON.optString("pushToken");
                                    // optLong yields 0 when waitTime or timeFrequency is missing,
                                    // and the value is boxed to Long.
                                    Long waitTime = dataJSON.optLong("waitTime");
                                    Long timeFrequency = dataJSON.optLong("timeFrequency");

                                    Passenger passenger = belvoviaApp.getCurPassenger();
                                    passenger.setTaxiToken(token);
                                    passenger.setTaxiPushToken(pushToken);
                                    passenger.setWaitTime(waitTime);
                                    passenger.setTimeFrequency(timeFrequency);
                                    belvoviaApp.SetCurPassenger(passenger);
                                    setAlias(pushToken);

                                    // Passes the full login response, with the login path, to
                                    // ZhiYOnMessageResponse only after the Passenger has been
                                    // updated.
                                    ZhiYOnMessageResponse("/mobile/passenger/login.jhtml", data);
                                }
                            } else {
                                Utils.showToastView(mContext, data.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses UTF-8 form encoding, so a space becomes "+". UTF-8 is always supported, so the
     * raw-value fallback is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /******************** 对话框 ********************/

    private ProgressDialog dialog;

    /**
     * Dismisses and forgets the dialog; the null check lets the login callbacks call this whether
     * or not a dialog was shown.
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void showProgressDialog() {
        showProgressDialog("正在发送，请稍后…");
    }

    /**
     * Creates a cancelable dialog and stores it in the field so closeProgressDialog can dismiss it
     * later.
     */
    protected void showProgressDialog(String msg) {
        dialog = ProgressDialog.show(mContext, null, msg);

        // cancel
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    //For push notifications
    private static final int MSG_SET_ALIAS = 5555;
    /**
     * On code 0, the alias and tags reported by JPush are saved to userInfo as JPushAlias and
     * JPushTags, which setAlias compares against next time. Code 6002 re-posts the same alias
     * after 60000 ms and keeps doing so until another code comes back; all other codes are
     * dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    SharedPreferences.Editor tempEditor = shared.edit();
                    tempEditor.putStringSet("JPushTags", tags);
                    tempEditor.putString("JPushAlias", alias);
                    tempEditor.commit();

                    break;

                case 6002:
                    // timeout, try again after 60s
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this DAO, and that thread must have one. Each MSG_SET_ALIAS message carries the
     * alias string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(mContext.getApplicationContext(), (String) msg.obj, null, mAliasCallback);

                    break;

            }
        }
    };

    /**
     * Registers only when the token differs from the saved JPushAlias. For example, a first login
     * with saved alias "" and token "t1" posts t1, while a later login that returns "t1" again
     * posts nothing.
     */
    public void setAlias(String pushToken){
        shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String oldAlias = shared.getString("JPushAlias","");

        String lastid = shared.getString("last_login_id","");

        if (!oldAlias.equals(pushToken)) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, pushToken));
        }
    }
}
