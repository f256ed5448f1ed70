/*
 * Fetches the signed-in user's keys and the details of one key from the production server, using
 * the stored token as the authorization header. Both requests run asynchronously. Each success
 * callback passes the raw body to callbak, parses it into the public fields keylist, key or
 * keyimage, then notifies BaseDao's ZhiYOnMessageResponse with the endpoint path. Network failures
 * go to BaseDao's onError with the exception message, so callers read the public fields only after
 * those notifications.
 */
package com.veltetia.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.Key;
import com.veltetia.modle.KeyImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyDao extends BaseDao {
    public Context context;
    /**
     * Rebuilt by getlist on every response that parses as JSON.
     */
    public List<Key> keylist=new ArrayList<>();
    /**
     * Reassigned for each parsed item, so after getlist it holds the last key in the list.
     */
    public Key key=new Key();
    /**
     * Replaced only when a getkeyimage response carries a "value" object; otherwise the previous
     * result stays.
     */
    public KeyImage keyimage=new KeyImage();
    public KeyDao(Context context) {
        super(context);
        this.context=context;
    }

    public void getlist(){
        String token= HttpUtils.getToken(context);
        OkHttpUtils
                .get()
                .addHeader("authorization",token)
                .addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/aptUserKeyApi/getAllKey")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse(String arg0, int id)
                    {
                        Gson gson=new Gson();
                        JSONObject jsonObject = null;
                        // Runs before parsing, so listeners see the raw body even when it is not
                        // valid JSON.
                        callbak(arg0,"");
                        try {
                            jsonObject = new JSONObject(arg0);
                            // Cleared before the status check, so a response whose succeed is not
                            // 1 leaves the list empty rather than stale.
                            keylist.clear();
                            // A body without a "status" object is treated as not succeeded.
                            JSONObject status=jsonObject.optJSONObject("status");
                            int succeed=status==null?0:status.optInt("succeed");
                            if (succeed == 1) {
                                JSONArray jsonArray=jsonObject.optJSONArray("data");
                                if(jsonArray!=null&&jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                         JSONObject o=jsonArray.getJSONObject(i);
                                        key=Key.fromJson(o);
                                        keylist.add(key);
                                    }
                                }
                            }
                            // Sent whether or not succeed is 1; only a JSONException skips it.
                            ZhiYOnMessageResponse("/api/aptUserKeyApi/getAllKey", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                        KeyDao.this.onError(arg1.getMessage());
                    }
                });

    }

/**
 * The key id is appended directly to the query string, and the request shares getlist's 2000 ms
 * connect timeout.
 */
public void getkeyimage(String keyid,String url){
    String token= HttpUtils.getToken(context);
    OkHttpUtils
            .get()
            .addHeader("authorization",token)
            .addHeader("content-type", "application/json")
            .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/aptUserKeyApi/getKey?id="+keyid)
            .build()
            .connTimeOut(2000)
            .execute(new StringCallback()
            {
                @Override
                public void onResponse(String arg0, int id)
                {
                    JSONObject jsonObject = null;
                    callbak(arg0,"");
                    try {
                        jsonObject = new JSONObject(arg0);
                        if( jsonObject.optJSONObject("value")!=null){
                            keyimage=KeyImage.fromJson(jsonObject.optJSONObject("value"));
                        }
                        // Sent even when "value" is absent, in which case keyimage is unchanged.
                        ZhiYOnMessageResponse("/api/aptUserKeyApi/getKey", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Call arg0, Exception arg1, int arg2)
                {
                    System.out.println("arg1.getMessage()==="+arg1.getMessage());
                    KeyDao.this.onError(arg1.getMessage());
                }
            });
}


}
