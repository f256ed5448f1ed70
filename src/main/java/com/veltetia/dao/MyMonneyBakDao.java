/*
 * Queries the user's trading records endpoint with the caller's token. The body is a JSON object
 * that is either filtered and paged or empty. Both overloads pass the raw response to callbak,
 * then try to parse it and hand the result to ZhiYOnMessageResponse under "/api/AptTradingApi".
 * Only the paged overload forwards network errors to BaseDao's onError.
 */
package com.veltetia.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.veltetia.VelteTiaAppConst;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMonneyBakDao extends BaseDao {

    public MyMonneyBakDao(Context context) {
        super(context);
    }

        /**
         * An empty type leaves out "type", and type must not be null. Paging values are sent as strings,
         * so pageNo 2 and pageSize 10 give {"pageNo":"2","pageSize":"10"}.
         */
        public void getdata(String type,String token,int pageNo,int pageSize){
            Gson gson=new Gson();
            Map<String,Object> map=new HashMap<>();
            if(!type.equals("")){
                map.put("type",type);
            }
            map.put("pageNo",pageNo+"");
            map.put("pageSize",pageSize+"");
            OkHttpUtils
                    .postString()
                    .mediaType(MediaType.parse("application/json"))
                    .addHeader("authorization",token)
                    .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/AptTradingApi")
                    .content(gson.toJson(map))
                    .build()
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onResponse(String arg0, int id)
                        {   callbak(arg0,"");
                            JSONObject jsonObject = null;
                            try {
                                // When parsing fails, jsonObject stays null and the next step
                                // still passes that null on.
                                jsonObject = new JSONObject(arg0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                ZhiYOnMessageResponse("/api/AptTradingApi",jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Call arg0, Exception arg1, int arg2)
                        {
                            MyMonneyBakDao.this.onError(arg1.getMessage());
                        }
                    });
    }
    /**
     * Posts an empty JSON object "{}", so no type or paging is sent and the server's defaults
     * decide the result.
     */
    public void getdata(String token){
        Gson gson=new Gson();
        Map<String,Object> map=new HashMap<>();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/AptTradingApi")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse(String arg0, int id)
                    {   callbak(arg0,"");
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(arg0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/AptTradingApi",jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Network failures are dropped here, so callers of this overload get no error
                    // callback.
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                    }
                });
    }
}
