/*
 * Wraps six apartment-detail requests to the production server, and each shows the shared progress
 * dialog before sending and dismisses it from the response or error callback. A response body is
 * parsed into a JSONObject and forwarded with its endpoint path to ZhiYOnMessageResponse. Five of
 * the methods also hand it to callbak first. Four of them forward only when status.succeed equals
 * 1. Network failures go to the inherited onError with the exception message. One dialog instance
 * serves every call, so overlapping requests show and dismiss the same dialog.
 */
package com.veltetia.dao;

import android.content.Context;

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

public class HouseDetailDao extends BaseDao {
    /**
     * Built in a field initializer, which Java runs after super(mContext) returns, so it reads
     * mContext as the BaseDao constructor left it; the message text comes from the hold_on string
     * resource.
     */
    MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
    public HouseDetailDao(Context mContext) {
        super(mContext);
    }

    /**
     * Sends apartName as the id query parameter and forwards the parsed body without calling
     * callbak or checking status; it sets no authorization header and no connTimeOut, so the
     * library's default connect timeout applies.
     */
    public void getApartmentUnitInfo(String apartName, String rentType){
        dialog.show();
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/ApartmentApi/apartmentUnit")
                .addParams("id", apartName)
                .addParams("rentType", rentType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            ZhiYOnMessageResponse("/api/ApartmentApi/apartmentUnit", obj);
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Qualified with HouseDetailDao.this because inside the anonymous
                        // StringCallback an unqualified onError would resolve to the callback's
                        // own three-argument onError, which does not accept a String.
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Authenticated GET: the token from MyUtils.getToken goes in the authorization header, and
     * connTimeOut(2000) sets a connect timeout of 2000 milliseconds, two seconds.
     */
    public void getApartmentDetails(String id, String rentType){
        dialog.show();
        OkHttpUtils
                .get()
                .addHeader("authorization",MyUtils.getToken(mContext))
                .addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/apartmentDetails")
                .addParams("id", id)
                .addParams("rentType", rentType)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // callbak receives every parsed body whatever its status, before the
                            // status filter below decides whether ZhiYOnMessageResponse also gets
                            // it.
                            callbak(obj, "");
                            // A body without a status object is not forwarded; optJSONObject
                            // returns null when it is absent.
                            if(obj.optJSONObject("status") != null && obj.optJSONObject("status").optInt("succeed")==1) {
                                ZhiYOnMessageResponse("/api/ApartmentApi/apartmentDetails", obj);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends apartmentId with the authorization token to the addCollection endpoint as a GET query
     * parameter; the body goes to both callbak and ZhiYOnMessageResponse with no status check, so
     * unsuccessful replies reach both.
     */
    public void collectionHouse(String apartmentId){
        dialog.show();
        OkHttpUtils
                .get().addHeader("authorization",MyUtils.getToken(mContext))
                .addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/user/addCollection")
                .addParams("id", apartmentId)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            callbak(obj, "");
                            ZhiYOnMessageResponse("/api/user/addCollection", obj);
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Unlike the GET methods, this posts a JSON body that Gson builds from a one-entry map, e.g.
     * apartmentMenuId "42" becomes {"id":"42"}; no authorization header or connect timeout is set.
     */
    public void getHousekeeper(String apartmentMenuId){
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", apartmentMenuId);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/ApartmentApi/getManagement")
                .content(new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj=new JSONObject(s);
                            callbak(obj, "");
                            // Same gate as in getApartmentDetails: {"status":{"succeed":1}} is
                            // forwarded, while a missing status or a succeed of 0 (optInt's
                            // default when the key is absent) reaches only callbak.
                            if(obj.optJSONObject("status") != null && obj.optJSONObject("status").optInt("succeed")==1){
                                ZhiYOnMessageResponse("/api/ApartmentApi/getManagement", obj);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Asks for one page of at most 10 items, with cityId sent as the id.
     */
    public void getYouLike(String cityId, String rentType){
        dialog.show();
        // No authorization header is added, so this request is sent the same way whether or not a
        // token is stored.
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION +"/api/ApartmentApi/guessLike")
                .addParams("pageSize", "10")
                .addParams("rentType", rentType)
                .addParams("id", cityId)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj=new JSONObject(s);
                            callbak(obj, "");
                            if(obj.optJSONObject("status") != null && obj.optJSONObject("status").optInt("succeed")==1){
                                ZhiYOnMessageResponse("/api/ApartmentApi/guessLike", obj);
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseDetailDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fetches pricing for apartmentMenuId with a plain GET and a two-second connect timeout, then
     * applies the same status.succeed filter before forwarding under the price path.
     */
    public void getPayType(String apartmentMenuId){
        dialog.show();
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/price")
                .addParams("id", apartmentMenuId)
                .build().connTimeOut(2000).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject obj = new JSONObject(s);
                    callbak(obj, "");
                    if(obj.optJSONObject("status") != null && obj.optJSONObject("status").optInt("succeed")==1) {
                        ZhiYOnMessageResponse("/api/ApartmentApi/price", obj);
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                HouseDetailDao.this.onError(e.getMessage());
                dialog.dismiss();
            }
        });


    }
}
