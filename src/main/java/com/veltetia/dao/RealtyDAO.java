/*
 * Loads apartment data for a map screen. Apartment types come from getDates, and a filtered, paged
 * apartment list comes from getHousesList. Results do not go through BaseDao. Each outcome goes to
 * the single OnMapDataLoaderSucceed listener as a result code and a string, and parsed apartments
 * are kept in houseList. Filter values are gathered into one shared map, which getHousesList
 * clears and refills on each call. The selected filter lists are read directly from the owning
 * MapBaseActivity. The listener has to be registered before any response arrives, because every
 * callback calls it without a null check.
 */
package com.veltetia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.map.OverlayOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.activity.MapBaseActivity;
import com.veltetia.modle.ListInfoBean;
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

public class RealtyDAO {
    public  ArrayList<String> houslist=new ArrayList<String>();
    /**
     * Request body reused across calls; getHousesList clears it before each request.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private Gson gson = new Gson();
    /**
     * Page size used for paged requests; map-wide requests ask for 200 instead.
     */
    public static final int PAGE_COUNT = 10;
    private MapBaseActivity context;
    /**
     * Dereferenced in every callback, so setOnMapDataLoaderSucceed must be called before a request
     * completes.
     */
    private OnMapDataLoaderSucceed onMapDataLoaderSucceed;
    public List<ListInfoBean> houseList = new ArrayList<>();
    public List<String> topName = new ArrayList<>();
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * The getHousesList parameter of the same name shadows this field, and the success path
     * reports this field's value.
     */
    String houseName="";
    public RealtyDAO(MapBaseActivity context) {
        this.context=context;
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    /**
     * Reports the raw body with code -100 on success and code -15 with "" on a network error.
     */
    public void getDates() {
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/type")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String arg0, int id) {

                        System.out.println("####@@@###++++" + arg0);
                        onMapDataLoaderSucceed.initMap(-100, null, arg0);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        onMapDataLoaderSucceed.initMap(-15, null, "");
                    }
                });
    }
    // Appends the activity's selected filter values, comma-separated, to the given filters
    private void forList(String type,String toward,String supporting,String surrounding,String lease,String huxing){
        // Each selected value is appended with a trailing comma after the given prefix. For
        // example, toward "" with towardlist ["a","b"] gives "a,b,".
        String toward_array=toward;
        String supporting_Array=supporting;
        String surrounding_array=surrounding;
        String lease_array=lease;
        String huxing_array=huxing;
         for(int i=0;i<context.towardlist.size();i++){
             toward_array+=context.towardlist.get(i)+",";
         }
        for(int i=0;i<context.roommatelist.size();i++){
        }
        for(int i=0;i<context.featureslist.size();i++){
            supporting_Array+=context.featureslist.get(i)+",";
        }
        for(int i=0;i<context.surroundinglist.size();i++){
            surrounding_array+=context.surroundinglist.get(i)+",";
        }
        for(int i=0;i<context.leaselist.size();i++){
            lease_array+=context.leaselist.get(i)+",";
        }
        for(int i=0;i<context.huxinglist.size();i++){
            huxing_array+=context.huxinglist.get(i)+",";
        }
        // The rent type is sent as given, with no list values added.
        map.put("rentType",type);
        map.put("orientation",toward_array);
        map.put("feature",supporting_Array);
        map.put("around",surrounding_array);
        map.put("payType",lease_array);
        map.put("unit",huxing_array);
    }

    /**
     * Runs forList first so that its six keys land in the freshly cleared map before the scalar
     * filters are added.
     */
    public void getHousesList(int tag,String cityid,String lowerLimit,String amountCap
            ,String houseName
	        ,String type,String toward,String supporting,String surrounding
            ,String lease
            ,String huxing
	        ,String start_timr,String end_time
            ) {
        map.clear();
        forList(type,toward,supporting,surrounding,lease,huxing);
        map.put("regionId", cityid);
        map.put("amountCap", amountCap);
        map.put("lowerLimit", lowerLimit);
        map.put("name", houseName);
        map.put("startDate", start_timr);
        map.put("endDate", end_time);
// A tag below 1 asks for one page of up to 200 items for the whole map. Otherwise tag is the page
// number, so tag 3 sends pageNo 3 with pageSize 10.
if(tag<1){
    map.put("pageSize", 200);
    map.put("pageNo", 1);
}else {
    map.put("pageSize", PAGE_COUNT);
    map.put("pageNo", tag);
}
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String arg0, int arg1) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0);
                            // A body without "status" throws here, and the generic catch logs it
                            // without calling the listener.
                            int succeed = jsonObject.optJSONObject("status").optInt("succeed");
                            if (succeed == 1) {
                            // For a status other than 1, -15 is reported and houseList
                            // keeps its previous content.
                            JSONArray array = jsonObject.optJSONArray("list");
                                // On success the list is emptied first, so an empty or missing
                                // "list" also reports -15 but leaves houseList empty.
                                houseList.clear();
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jo = array.getJSONObject(i);
                                        Gson gson = new Gson();
                                        // Each element is re-serialized and mapped to ListInfoBean
                                        // by Gson.
                                        ListInfoBean house = gson.fromJson(jo.toString(),
                                                new TypeToken<ListInfoBean>() {
                                                }.getType());
                                        houseList.add(house);
                                    }
                                        // Paged requests report code 4 with "hasNext" when isNext
                                        // is true. A missing isNext reads as false and gives "".
                                        if(tag>0){
                                            boolean nextpage= jsonObject.optBoolean("isNext");
                                            if ( nextpage){
                                                onMapDataLoaderSucceed.initMap(4,null, "hasNext");
                                            }else{
                                                onMapDataLoaderSucceed.initMap(4,null, "");
                                            }
                                        }else {
                                            // Map-wide requests report code 4 with the field
                                            // houseName, which nothing shown changes from "".
                                            onMapDataLoaderSucceed.initMap(4,null, RealtyDAO.this.houseName);
                                        }
                                } else {
                                    onMapDataLoaderSucceed.initMap(-15, null, "");
                                }

                            } else {
                                onMapDataLoaderSucceed.initMap(-15, null, "");
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, so the listener gets no result for
                            // this request.
                            System.out.println("#############$$$$$$$$$$$$$$==="+e.toString());
                            e.printStackTrace();
                        }catch(Exception e) {
                            System.out.println("#############$$$$$$$$$$$$$$==="+e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        onMapDataLoaderSucceed.initMap(-15, null,"");
                    }
                });
    }

    public void setOnMapDataLoaderSucceed(OnMapDataLoaderSucceed listener) {
        onMapDataLoaderSucceed = listener;
    }

    /**
     * Codes used here: 4 for a loaded list, -15 for any failure or empty result, and -100 for the
     * getDates body; overlays are always passed as null.
     */
    public interface OnMapDataLoaderSucceed {
        void initMap(int result, List<OverlayOptions> overlays, String object);
    }

    public JSONObject huXing  ;



}
