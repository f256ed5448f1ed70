package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belvovia.dao.CacheUtil;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.Massage;
import com.veltetia.modle.OpenMassage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the opening notice, the city lookup, the unread message list with its per-user cache,
 * and the message count.
 */
public class Massagedao extends BaseDao {
   public  Context context;
    public Massagedao(Context context) {
        super(context);
        this.context=context;
    }
   public List<Massage> messageList=new ArrayList<>();
    public OpenMassage massage;
    /**
     * Static, so the id from the last getCityId call is shared by every instance.
     */
    public static String cityId;
    private SharedPreferences cityID;
    private String cacheFileName="dingbu";
    public boolean isdata=false;
    public void getmassage(String regionId) {
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/home/open")
                .addParams("regionId",regionId)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse(String arg0, int id)
                    {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(arg0);
                            JSONArray jsonArray=jsonObject.optJSONArray("open");
                            if(jsonArray!=null&&jsonArray.length()>0){
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    OpenMassage openMassage = OpenMassage.fromJson(j);
                                    // Only the last entry of "open" is kept, and isdata is set
                                    // once any entry parses. Nothing here resets isdata to false.
                                    massage=openMassage;
                                    isdata=true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs in its own try so listeners are notified even when parsing
                        // failed, in which case jsonObject is null.
                        try {
                            ZhiYOnMessageResponse("/api/home/open", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                        Massagedao.this.onError(arg1.getMessage());
                    }
                });
    }
    /**
     * Unlike MainDao.getCityId, this version has no status check and no fallback city. The
     * response must contain a "data" object.
     */
    public void getCityId(String city){
        Gson gson=new Gson();
        Map<String,Object> map=new HashMap<>();
        map.put("name",city);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/region/citiesId")
                .content(gson.toJson(map))
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse(String arg0, int id)
                    {
                        initCityId(arg0);
                    }

                    public void initCityId(String s) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            JSONObject o = jsonObject.optJSONObject("data");
                            cityId = o.optString("id");
                            String  cityname = o.optString("name");
                            // Writes the same "CityId" file and keys as MainDao, so whichever
                            // lookup finishes last decides the stored city.
                            cityID = context.getSharedPreferences("CityId", Context.MODE_PRIVATE);
                            cityID.edit().putString("cityid",cityId).commit();
                            cityID.edit().putString("cityname",cityname).commit();
                            ZhiYOnMessageResponse("/api/region/citiesId", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                        Massagedao.this.onError(arg1.getMessage());
                    }
                });

    }
    /**
     * Posts an empty JSON object "{}" with the user's token.
     */
    public void getnoreadmassage(){
        String token= HttpUtils.getToken(context);
        Gson gson=new Gson();
        Map<String,Object> map=new HashMap<>();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/dingbu/findList")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                        Massagedao.this.onError(arg1.getMessage());
                    }
                    @Override
                    public void onResponse(String arg0, int id)
                    {
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(arg0);
                            JSONArray array = jObject.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                // New messages are placed ahead of the cached ones
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);
                                    Massage message=Massage.fromJson(jo);
                                    // Inserting at index i keeps the server's order ahead of the
                                    // cache. For example, server [a,b] with cached [x] gives
                                    // [a,b,x].
                                    messageList.add(i,message);
                                }
                            }
                            // The whole list, including the older cached entries, is written back
                            // even when no new messages arrived.
                            writeCacheData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Listeners are notified even if parsing failed, with jObject null in
                            // that case.
                            ZhiYOnMessageResponse("/api/dingbu/findList", jObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Serializes messageList into the cache file "dingbu" plus the user id, so each user has a
     * separate cache. Errors are only logged.
     */
    public void  writeCacheData(){
        try {
            JSONArray jsonArray=new JSONArray();
            for (int i=0;i<messageList.size();i++){
                jsonArray.put(messageList.get(i).toJson());
            }
            String cacheInfo=jsonArray.toString();
            // getInstance is called before each static CacheUtil access, and its return value is
            // not used.
            CacheUtil.getInstance(context);
            CacheUtil.writeCacheData(cacheInfo,cacheFileName+ HttpUtils.getid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces messageList with the cached entries. Returns true only when the cache held at least
     * one entry.
     */
    public boolean readCacheData(){
        boolean ret=false;
        try {
            CacheUtil.getInstance(context);
            String jsoninfo=CacheUtil.readCacheData(cacheFileName+HttpUtils.getid(context));
            // Cleared only after the read returns, so a read that throws leaves the current list
            // untouched.
            messageList.clear();
            if(jsoninfo!=null){
                JSONArray jsonArray=new JSONArray(jsoninfo);
                JSONObject o = null;
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        o = jsonArray.getJSONObject(i);
                        Massage message=Massage.fromJson(o);
                        messageList.add(message);
                    }
                    ret=true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Writes empty content to the user's cache file rather than removing it.
     */
    public void clearCacheData() {
        try {
            CacheUtil.getInstance(context);
            CacheUtil.writeCacheData("",cacheFileName+HttpUtils.getid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }

    /**
     * Posts "{}" with the token. The result is delivered under the tag "GETNUM", not the endpoint
     * path.
     */
    public void getmassagenum() {
        Gson gson=new Gson();
        String token= HttpUtils.getToken(context);
        Map<String,Object> map=new HashMap<>();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/dingbu/messagesCount")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onResponse(String arg0, int id)
                    {
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(arg0);
                            // The status value is read but not used, so listeners are notified
                            // whenever the body parses.
                            jObject.optJSONObject("status").optInt("succeed");
                            ZhiYOnMessageResponse("GETNUM", jObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                        Massagedao.this.onError(arg1.getMessage());
                    }
                });
    }

}
