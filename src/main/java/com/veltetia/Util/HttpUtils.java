/*
 * Static helpers for the app's session values and for WeChat payment. getToken and getid read the
 * "veltetia" preferences. wechatPay posts a JSON order to the server with the token as the
 * authorization header, then turns the reply's data object into a PayReq and sends it to WeChat.
 * Two static fields hold state shared across the app: TYPE keeps the type of the last order whose
 * reply parsed, and onFinish holds the one listener set by setOnFinish.
 */
package com.veltetia.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.dao.BaseDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static OnFinish onFinish;
    public static String TYPE;

    /**
     * 获取 token
     *
     * @param context
     * @return token
     */
    public static String getToken(Context context) {
        // Both values come from the "veltetia" preferences. A missing key yields the empty default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("veltetia", Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", "");
    }

    /**
     * 获取省代id
     *
     * @param context
     * @return id
     */
    public static String getid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("veltetia", Context.MODE_PRIVATE);
        return sharedPreferences.getString("id", "");
    }

    /**
     * 微信支付
     *
     * @param contex
     * @param id
     * @param type
     * @param dedcucteCoin
     */
    public static void wechatPay(final Activity contex, final String id, final String type, String dedcucteCoin) {

        // The body has id, type and amount keys, for example {"id":"12","type":"3","amount":"5"}
        // when those strings are passed.
        Gson gson=new Gson();
        Map map=new HashMap();
        map.put("id",id);
        map.put("type",type);
        map.put("amount",dedcucteCoin);

        String token = getToken(contex);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/weChatPay")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    public String ID;

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without a "data" object throws JSONException, which is only
                            // printed, so no payment request reaches WeChat.
                            JSONObject data = jsonObject.getJSONObject("data");

                            PayReq request = new PayReq();

                            IWXAPI api = WXAPIFactory.createWXAPI(contex, "WX_APP_ID_PLACEHOLDER", true);
                            api.registerApp("WX_APP_ID_PLACEHOLDER");

                            request.appId = "WX_APP_ID_PLACEHOLDER";
                            // optString yields an empty string for any key missing from data, so
                            // an incomplete reply still produces a request with blank fields.
                            request.partnerId = data.optString("partnerId");
                            request.prepayId = data.optString("prepayId");
                            request.nonceStr = data.optString("nonceStr");
                            request.timeStamp = data.optString("timestamp");
                            request.packageValue = data.optString("packages");
                            request.sign = data.optString("sign");
                            // For type "3" the order id comes from the server's reply. For every
                            // other type the caller's id is kept.
                            if(type.equals("3")) {
                                this.ID= data.optString("id");
                            }else {
                                this.ID=id;
                            }
                            TYPE=type;

                            api.sendReq(request);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        BaseDao baseDao = new BaseDao(contex);
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Replaces any listener set before, so only one is held at a time.
     */
    public static void setOnFinish(OnFinish onFinish) {
        HttpUtils.onFinish = onFinish;
    }

    // 定义公共方法
    public interface OnFinish {
        void finishAct();
    }

}
