/*
 * Holds the behaviour shared by the request classes: a listener list that results are fanned out
 * to, turning server error replies into centred toasts, and recovering from an expired session. A
 * subclass has listeners registered through addResponseListener, calls callbak on each reply to
 * surface errors, and calls ZhiYOnMessageResponse to deliver the result. Failed requests go to
 * onError, where a 401 opens a blocking dialog that either logs in again with stored credentials
 * or finishes the tracked activities. The static ishow flag is shared by all instances, so only
 * one such dialog is open at a time.
 */
package com.veltetia.dao;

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

public class BaseDao implements VelteTiaBusinessResponse {
    /**
     * Notified in insertion order; addResponseListener refuses duplicates, compared with equals.
     */
    protected List<VelteTiaBusinessResponse> businessResponses = new ArrayList<>();
    protected Context mContext;
    private JSONObject jo;
    private SharedPreferences shared;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public BaseDao(Context context) {
        this.mContext = context;
    }

    public void addResponseListener(VelteTiaBusinessResponse businessResponse) {
        if (!businessResponses.contains(businessResponse)) {
            businessResponses.add(businessResponse);
        }
    }
    public void removeResponseListener(VelteTiaBusinessResponse businessResponse) {
        businessResponses.remove(businessResponse);
    }
    protected void saveCache() {
    }

    protected void cleanCache() {

    }

    /**
     * Parses the text and delegates; a body that is not JSON is only logged, so it yields no toast
     * at all, not even the network-error one.
     */
    public void callbak(String str, String catch1) {
        try {
            JSONObject obj = new JSONObject(str);
            callbak(obj, catch1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the reply in a fixed order and shows at most one toast: null gives a network-error
     * message; a top-level succeed of "0" with a non-empty error_desc shows that text; otherwise a
     * Status object, or failing that a status object, shows its error_desc only when its
     * error_code is 2. Example: {"status":{"error_code":2,"error_desc":"x"}} shows x, while
     * error_code 1 shows nothing.
     */
    public void callbak(JSONObject obj, String catch1) {
        if (obj==null){
            ToastView view = new ToastView(mContext,"网络错误，请检查网络设置");
            view.setGravity(Gravity.CENTER,0,0);
            view.show();
        }else if (obj.optString("succeed").equals("0")&&obj.optString("error_desc")!=null&&!obj.optString("error_desc").equals("")){
            ToastView view = new ToastView(mContext,obj.optString("error_desc"));
            view.setGravity(Gravity.CENTER,0,0);
            view.show();
        }else if (obj.optJSONObject("Status")!=null){
            if(obj.optJSONObject("Status").optInt("error_code")==2){
                if(obj.optJSONObject("Status").optString("error_desc")!=null&&!obj.optJSONObject("Status").optString("error_desc").equals("")){
                    ToastView view = new ToastView(mContext,obj.optJSONObject("Status").optString("error_desc"));
                    view.setGravity(Gravity.CENTER,0,0);
                    view.show();
                }
            }
        }else if (obj.optJSONObject("status")!=null){
            if(obj.optJSONObject("status").optInt("error_code")==2){
                if(obj.optJSONObject("status").optString("error_desc")!=null&&!obj.optJSONObject("status").optString("error_desc").equals("")){
                    ToastView view = new ToastView(mContext,obj.optJSONObject("status").optString("error_desc"));
                    view.setGravity(Gravity.CENTER,0,0);
                    view.show();
                }
            }
        }
    }
    /**
     * Only the exact message text for a 401 response opens the dialog; any other text, including a
     * null message, gets a generic failure toast.
     */
    public void onError(String err){
        if("request failed , reponse's code is : 401".equals(err)){
            // ishow is set before inflating, so a burst of 401 failures from any DAO opens a
            // single dialog.
            if (!ishow) {
                ishow = true;
                View tokenView = LayoutInflater.from(mContext).inflate(R.layout.tokendefult, null);
                final Dialog dialog = new Dialog(mContext, R.style.dialog_alert);
                dialog.setContentView(tokenView);
                dialog.show();
                // Not cancelable, so the back key cannot close it; one of the two buttons has to
                // be pressed, and each of them resets ishow.
                dialog.setCancelable(false);
                TextView login = (TextView) tokenView.findViewById(R.id.login);
                TextView out = (TextView) tokenView.findViewById(R.id.out);
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // login() is asynchronous and returns before the reply, and ishow is
                        // cleared right after, so a 401 from the re-login itself can open the
                        // dialog again.
                        login();
                        ishow = false;
                    }
                });
                out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < Util.activities.size(); i++) {
                            Util.activities.get(i).finish();
                        }
                        ishow = false;
                        dialog.dismiss();
                    }
                });
            }
        }else {
            ToastView view = new ToastView(mContext,"数据获取失败");
            view.setGravity(Gravity.CENTER,0,0);
            view.show();
        }
    }
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject obj) throws JSONException {
        // A JSONException from one listener stops the loop, so later listeners miss this reply and
        // the exception reaches the request callback.
        for (VelteTiaBusinessResponse businessResponse : businessResponses) {
            businessResponse.ZhiYOnMessageResponse(url, obj);
        }
    }
    public static boolean ishow;

    private void login(){
        String password=null;
        try {
            SharedPreferences loginSharedPreferences = mContext.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            String uid = sharedPreferences.getString("uid","");
            String user_id = sharedPreferences.getString("last_login_id","");
            String fileName = loginSharedPreferences.getString("name", "");
             // The name entry gives the key under which the encrypted password is stored; if
             // decryption yields an empty value, the value saved under localpsd plus that key is
             // used instead.
             password = AESUtil.decrypt(loginSharedPreferences.getString(fileName, ""));
            if(TextUtil.isEmpty(password)){
                password = sharedPreferences.getString("localpsd"+fileName,"");
            }
            // Body sent: id from uid, loginName from last_login_id, and the password.
            Map map = new HashMap();
            map.put("id", uid);
            map.put("loginName", user_id);
            map.put("password", password);
            Gson gson = new Gson();
            OkHttpUtils.postString()
                    .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                    .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/telsaVanApi/login")
                    .content(gson.toJson(map))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            BaseDao.this.onError(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                callbak(obj,"");
                                // On status.succeed 1, the token and profile fields from data are
                                // written, each with its own synchronous commit, before listeners
                                // receive the login path.
                                if(obj.optJSONObject("status")!=null&&obj.optJSONObject("status").optInt("succeed")==1){
                                    BaseDao.this.sharedPreferences = mContext.getSharedPreferences("veltetia", Context.MODE_PRIVATE);
                                    BaseDao.this.sharedPreferences.edit().putString("token", obj.optJSONObject("data").optString("token")).commit();
                                    BaseDao.this.sharedPreferences.edit().putString("id", obj.optJSONObject("data").optString("id")).commit();
                                    BaseDao.this.sharedPreferences.edit().putString("name", obj.optJSONObject("data").optString("name")).commit();
                                    BaseDao.this.sharedPreferences.edit().putString("tags", obj.optJSONObject("data").optString("tags")).commit();
                                    BaseDao.this.sharedPreferences.edit().putString("phone", obj.optJSONObject("data").optString("phone")).commit();
                                    BaseDao.this.sharedPreferences.edit().putString("tagsName", obj.optJSONObject("data").optString("tagsName")).commit();
                                    ZhiYOnMessageResponse("/api/telsaVanApi/login",obj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            Log.e("emsbasedao",e);
        }

    }

}
