/*
 * Resolves a city name to a region id and then loads the home screen's banners and shared housing
 * for that region. getCityId posts the name, stores the returned id in the id field and in the
 * "CityId" preferences, and only then notifies BaseDao. geimaindata reads that id as its regionId,
 * so it depends on getCityId having completed first. Both callbacks hand the parsed JSON to
 * callbak and report network errors through BaseDao's onError.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.util.Log;
import com.google.gson.Gson;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.Advertising;
import com.veltetia.modle.Housing;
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

public class MainDao extends BaseDao {
    /**
     * Needed to open the "CityId" preferences from inside the response callback.
     */
    private Context context;
    /**
     * Banner ads from the last successful geimaindata response.
     */
    public List<Advertising> list = new ArrayList<>();
    /**
     * Shared-housing entries from the last successful geimaindata response, each with its rent
     * price and feature tags.
     */
    public List<Housing> housings= new ArrayList<>();
    public MainDao(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Set by getCityId's callback and sent as regionId by geimaindata; it stays null until a city
     * lookup succeeds.
     */
    private String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Posts {"name": city} as JSON with no authorization header and a 2000 ms connect timeout.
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
                            // Receives the parsed object here, unlike the raw string that the
                            // other DAOs pass.
                            callbak(jsonObject,"");
                            int succeed = jsonObject.optJSONObject("status").optInt("succeed");
                            if (succeed == 1) {
                                // Fallback city when the server returns no match
                                String id = "d50f634757dd49689bb375e74ddf55cf";
                                String name="三亚";
                                // With a data object present, a missing field becomes "" through
                                // optString, so the fallback values are used only when data itself
                                // is absent.
                                if (o != null) {
                                     id = o.optString("id");
                                    name=o.optString("name");
                                }
                                setId(id);
                                // Each key is written in its own editor and committed
                                // synchronously, so both values are on disk before listeners are
                                // told.
                                SharedPreferences sharedPreferences=context.getSharedPreferences("CityId", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("cityid",id).commit();
                                sharedPreferences.edit().putString("cityname",name).commit();
                                // Only sent when succeed is 1, so listeners hear nothing for other
                                // statuses.
                                ZhiYOnMessageResponse("/api/region/citiesId",jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2)
                    {
                        MainDao.this.onError(arg1.getMessage());
                    }
                });

    }

    /**
     * Sends no authorization header and sets no connect timeout, unlike getCityId.
     */
    public void geimaindata(){
        OkHttpUtils
                .get()
                .addHeader("content-type", "application/json")
                .addParams("regionId",id)
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/telsaVanApi")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call arg0, Exception arg1, int id)
                    {
                        MainDao.this.onError(arg1.getMessage());
                    }
                    @Override
                    public void onResponse(String arg0, int id)
                    {
                        try  {
                            JSONObject jsonObject = new JSONObject(arg0);
                            callbak(jsonObject,"");
                            int succeed=jsonObject.optJSONObject("status").optInt("succeed");
                            if (succeed == 1) {
                                // Both lists are cleared only on success, so a failed status keeps
                                // the previous data.
                                list.clear();
                                housings.clear();
                                JSONObject o=jsonObject.optJSONObject("data");
                                // A missing data object throws here; the broad catch below logs it
                                // and no notification is sent.
                                JSONArray jsonArray=o.optJSONArray("banners");
                                JSONArray housingarray=o.optJSONArray("jointHousing");
                                if(jsonArray!=null&&jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                         Advertising advertising = Advertising.fromJson(jsonArray.getJSONObject(i));
                                        list.add(advertising);
                                     }
                                }
                                if(housingarray!=null&&housingarray.length()>0) {
                                    for (int i = 0; i < housingarray.length(); i++) {
                                        JSONObject  jsonObject1= housingarray.getJSONObject(i);
                                        JSONArray tagsarray=jsonObject1.optJSONArray("featureList");
                                        Housing housing = Housing.fromJson(jsonObject1);
                                        // If an item lacks moneyList, the exception stops parsing
                                        // at that item, keeps the earlier ones in housings and
                                        // skips the notification.
                                        String price= jsonObject1.optJSONObject("moneyList").optString("rentPrice");
                                        housing.rentPrice=price;
                                        // Each feature tag string is appended to the housing's own
                                        // list.
                                        if(tagsarray!=null&&tagsarray.length()>0) {
                                          for (int tag=0;tag<tagsarray.length();tag++){
                                              String s=tagsarray.getString(tag);
                                              housing.list.add(s);
                                          }
                                        }
                                        housings.add(housing);
                                    }
                                }
                                ZhiYOnMessageResponse("/api/telsaVanApi", jsonObject);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing ends in this log entry, and no listener is
                            // notified.
                            Log.e(e.getMessage(), e);
                        }
                    }
                });
    }
}
