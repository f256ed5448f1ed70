/*
 * Central HTTP response handling for the data-access classes. Subclasses send requests and pass
 * each reply to callbak, which shows a centered toast for recognised error shapes, and then to
 * TaxiOnMessageResponse, which forwards it to every registered listener. onError separates an HTTP
 * 401, which opens a single blocking dialog offering re-login or exit, from all other failures,
 * which get a generic toast. login rebuilds credentials from SharedPreferences, posts them, stores
 * the returned session in the "veltetia" preferences and then notifies listeners with the login
 * path. The static ishow flag is shared by all instances, so only one 401 dialog is open at a
 * time.
 */
package com.belvovia.taxi.dao;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.google.gson.Gson;
import com.belvovia.AESUtil;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDao implements TaxiBusinessResponse {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SharedPreferences shared;
    private JSONObject jo;
    protected Context mContext;
    /**
     * Observers notified in insertion order by TaxiOnMessageResponse; addResponseListener keeps
     * duplicates out.
     */
    protected List<TaxiBusinessResponse> businessResponses = new ArrayList<>();
    /**
     * Static, so it is shared by every BaseDao and subclass: true while a 401 dialog is on screen,
     * and cleared only by one of that dialog's two buttons.
     */
    public static boolean ishow;

    public BaseDao(Context context) {
        mContext = context;
    }

    public void addResponseListener(TaxiBusinessResponse listener) {
        // contains uses equals, so registering the same listener twice leaves one entry, and it is
        // notified once per response.
        if (businessResponses.contains(listener))
            return;

        businessResponses.add(listener);
    }

    public void removeResponseListener(TaxiBusinessResponse listener) {
        businessResponses.remove(listener);
    }

    /**
     * Text that is not valid JSON only prints a stack trace; no toast is shown and the JSONObject
     * overload is not reached.
     */
    public void callbak(String str, String url) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            callbak(jsonObject, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and show at most one toast: null means a network error; a
     * top-level succeed of "0" with a non-empty error_desc shows that text; otherwise error_code 2
     * inside "Status", or inside "status" only when there is no "Status" object, shows its
     * error_desc. optString gives "" for a missing key, so a reply without succeed never matches
     * "0". Example: {"succeed":"0","error_desc":"x"} shows "x", while
     * {"Status":{"error_code":1,"error_desc":"y"}} shows nothing.
     */
    public void callbak(JSONObject jsonObject, String url) {
        if(null == jsonObject){
            ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else if(jsonObject.optString("succeed").equals("0") && null != jsonObject.optString("error_desc") && !jsonObject.optString("error_desc").equals("")) {
            ToastView toast = new ToastView(mContext, jsonObject.optString("error_desc"));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }else if(null != jsonObject.optJSONObject("Status")){
            if(jsonObject.optJSONObject("Status").optInt("error_code") == 2 && null != jsonObject.optJSONObject("Status").optString("error_desc") && !jsonObject.optJSONObject("Status").optString("error_desc").equals("")){
                ToastView toast = new ToastView(mContext, jsonObject.optJSONObject("Status").optString("error_desc"));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }else if(null != jsonObject.optJSONObject("status")){
            if(jsonObject.optJSONObject("status").optInt("error_code") == 2 && null != jsonObject.optJSONObject("status").optString("error_desc") && !jsonObject.optJSONObject("status").optString("error_desc").equals("")){
                ToastView toast = new ToastView(mContext, jsonObject.optJSONObject("status").optString("error_desc"));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }
    }

    public void onError(String msg) {
        // A 401 is recognised only by this exact message text; any other text, or null, falls
        // through to the generic toast below.
        if("request failed , reponse's code is : 401".equals(msg)){
            // The shared flag stops a second 401 from stacking another dialog while one is already
            // open.
            if(!ishow) {
                ishow = true;
                View view = LayoutInflater.from(mContext).inflate(R.layout.tokendefult, null);
                final Dialog dialog = new Dialog(mContext, R.style.dialog_alert);
                dialog.setContentView(view);
                dialog.show();
                // Not cancelable, so Back or an outside tap cannot close it; only the two buttons
                // below dismiss it and reset ishow.
                dialog.setCancelable(false);
                TextView login = (TextView) view.findViewById(R.id.login);//重新登陆
                TextView zhuxiao = (TextView) view.findViewById(R.id.out);//退出
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        login();
                        // login() only starts an asynchronous request, so the flag is cleared
                        // before its reply arrives; a re-login that again fails with 401 can
                        // therefore open a new dialog.
                        ishow = false;
                    }
                });
                zhuxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls finish on each activity held in Util.activities.
                        for (int i = 0; i < Util.activities.size(); i++) {
                            Util.activities.get(i).finish();
                        }
                        ishow = false;
                        dialog.dismiss();
                    }
                });
            }
        }else {
            ToastView toast = new ToastView(mContext, "数据获取失败");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void TaxiOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Listeners run in registration order; a JSONException thrown by one propagates and skips
        // the rest, and a listener that adds or removes listeners during this loop makes the
        // ArrayList iterator throw ConcurrentModificationException.
        for (TaxiBusinessResponse responseObserver : businessResponses) {
            responseObserver.TaxiOnMessageResponse(url, jo);
        }
    }

    /**
     * 当访问数据 401 token失效时，重新登陆
     */
    private void login() {
        try {
            //拿到之前的账号 密码
            SharedPreferences loginfo = mContext.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
            SharedPreferences info = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String cookie = info.getString("uid", "");
            String last_login_id = info.getString("last_login_id", "");
            // The "name" entry holds the account name, and the encrypted password is stored with
            // that name as its key; the decrypted value is used unless it is empty.
            String pwdVal = loginfo.getString(loginfo.getString("name", ""), "");
            pwdVal = AESUtil.decrypt(pwdVal);
            if(TextUtil.isEmpty(pwdVal)){
                // Fallback: a password kept in userInfo under "localpsd" followed by the last
                // login id.
                pwdVal = info.getString("localpsd" + last_login_id, "");
            }
            // Serialized by Gson into a JSON body with the keys id, loginName and password.
            Map<String,String> params = new HashMap<>();
            params.put("id",cookie);
            params.put("loginName",last_login_id);
            params.put("password",pwdVal);
            Gson gson = new Gson();
            OkHttpUtils
                    .postString()
                    .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                    .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/telsaVanApi/login")
                    .content(gson.toJson(params))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network failures go through the same handler, so a 401 here opens
                            // the re-login dialog again when none is showing.
                            BaseDao.this.onError(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jo_ = new JSONObject(response);
                                // Shows any error toast first; the save below is decided
                                // separately from the lowercase "status" object.
                                callbak(jo_, "");
                                JSONObject Status = jo_.optJSONObject("status");
                                // Session values are saved to the "veltetia" file only when
                                // status.succeed is 1.
                                if (Status != null && Status.optInt("succeed") == 1) {
                                    sharedPreferences = mContext.getSharedPreferences("veltetia", Context.MODE_PRIVATE);
                                    // Each value gets its own edit() and synchronous commit(), so
                                    // all six are written before listeners are notified.
                                    sharedPreferences.edit().putString("token", jo_.optJSONObject("data").optString("token")).commit();
                                    sharedPreferences.edit().putString("id", jo_.optJSONObject("data").optString("id")).commit();
                                    sharedPreferences.edit().putString("name", jo_.optJSONObject("data").optString("name")).commit();
                                    sharedPreferences.edit().putString("tags", jo_.optJSONObject("data").optString("tags")).commit();
                                    sharedPreferences.edit().putString("phone", jo_.optJSONObject("data").optString("phone")).commit();
                                    sharedPreferences.edit().putString("tagsName", jo_.optJSONObject("data").optString("tagsName")).commit();
                                    // Listeners receive the login path rather than the url of the
                                    // request that failed, and must decide from it what to fetch
                                    // again.
                                    TaxiOnMessageResponse("/api/telsaVanApi/login", jo_);//重新获取
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures such as decrypting the stored password; when one happens before
            // execute, no login request is made.
            Log.e("emsbasedao", e);
        }
    }
}
