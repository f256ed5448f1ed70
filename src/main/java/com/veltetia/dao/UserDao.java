/*
 * Sends user-account requests as JSON POSTs through OkHttpUtils: a login, a login-name check and a
 * token check. Each answer goes to BaseDao's callbak and to ZhiYOnMessageResponse under its
 * endpoint path. userlogin calls callbak for every parsed body, but thereare and checklogin call
 * it only when status.succeed is 1. checklogin reads its token through MyUtils.getToken, and only
 * thereare shows a progress dialog.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.view.MyProgressDialog;
import com.google.gson.Gson;
import com.belvovia.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDao extends BaseDao {

    /**
     * Assigned only in userlogin's success branch and then points at the private "veltetia"
     * preferences.
     */
    private SharedPreferences sharedPreferences;

    public UserDao(Context mContext) {
        super(mContext);
    }

    /**
     * 用户登录
     */
    public void userlogin(String id,String loginName,String password) {
        // Gson turns the map into a JSON object body with the keys id, loginName and password.
        Map<String, String> _param = new HashMap<String, String>();
        _param.put("id",id);
        _param.put("loginName", loginName);
        _param.put("password", password);
        Gson g = new Gson();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION +"/api/telsaVanApi/login").content(g.toJson(_param)).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int i) {
                // Network failures only reach onError; nothing is stored in the preferences.
                UserDao.this.onError(e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Unlike thereare and checklogin, callbak here gets the body even when
                    // status.succeed is not 1.
                    callbak(jsonObject,"");
                    if (jsonObject.optJSONObject("status").optInt("succeed")==1){


                    System.out.println("登录================================================");
                    // On success, user fields from "data" go into the private "veltetia" preferences.
                    // Each put is committed separately and synchronously, and a key missing from
                    // "data" is stored as "".
                    sharedPreferences = mContext.getSharedPreferences("veltetia",Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("token",jsonObject.optJSONObject("data").optString("token")).commit();
                    sharedPreferences.edit().putString("id",jsonObject.optJSONObject("data").optString("id")).commit();
                    sharedPreferences.edit().putString("name",jsonObject.optJSONObject("data").optString("name")).commit();

                    sharedPreferences.edit().putString("tags",jsonObject.optJSONObject("data").optString("tags")).commit();
                    sharedPreferences.edit().putString("phone",jsonObject.optJSONObject("data").optString("phone")).commit();
                    sharedPreferences.edit().putString("tagsName",jsonObject.optJSONObject("data").optString("tagsName")).commit();

                        // Runs after all six synchronous commits, so a listener reacting to this
                        // message can already read the stored user fields.
                        ZhiYOnMessageResponse("/api/telsaVanApi/login",jsonObject);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Posts loginName to /checkAre and forwards the reply to listeners only when its
     * status.succeed is 1.
     */
    public void thereare(String loginName) {
        // Each call creates its own dialog. It is dismissed on a network error or on any response.
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        mPro.show();

        Map<String, String> _param = new HashMap<String, String>();
        Gson g = new Gson();
        _param.put("loginName", loginName);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION +"/api/telsaVanApi/checkAre").content(g.toJson(_param)).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int i) {
                UserDao.this.onError(e.getMessage());
                mPro.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                // The dialog is dismissed before parsing, so it closes even if the body cannot be
                // parsed.
                mPro.dismiss();
                // Any exception, including a body that is not JSON, is swallowed, and callers then
                // get no callback at all.
                try {

                    if(s!=null){
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optJSONObject("status").optInt("succeed")==1){
                        callbak(jsonObject, "");
                        ZhiYOnMessageResponse("/api/telsaVanApi/checkAre",jsonObject);
                    }
                    }


                } catch (Exception e) {

                }

            }
        });

    }
    public void checklogin() {

        // The token is sent unchanged as the authorization header.
        String token = MyUtils.getToken(mContext);

        // The request body is an empty string, even though the media type is declared as JSON.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .addHeader("authorization",token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION +"/api/user/checkLogion").content("").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                UserDao.this.onError(e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    if(s!=null){
                    JSONObject jsonObject = new JSONObject(s);
                        // A reply without status.succeed equal to 1 produces no callbak and no
                        // message.
                        if (jsonObject.optJSONObject("status").optInt("succeed")==1){
                        callbak(jsonObject, "");
                        ZhiYOnMessageResponse("/api/user/checkLogion",jsonObject);
                    }
                    }


                } catch (Exception e) {
                }
            }
        });
    }
}
