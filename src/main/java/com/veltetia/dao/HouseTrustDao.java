/*
 * Submits property commissions, fetches the account's commissions, apartments, collection,
 * contract and bills, and builds a three-level province, city and area name tree from the region
 * endpoint. Each request method fires one asynchronous call. Its reply is handed to callbak as a
 * raw string, in several methods also decoded by Gson into one of the public bean fields, then
 * parsed into a JSONObject and passed with the endpoint path to ZhiYOnMessageResponse. Region
 * loading cascades: getAllCity feeds iniJsonObj at level 0, which calls getAllCity2 for each
 * province, and each level-1 pass calls getAllCity3 for each city. Callers read the public maps
 * and beans once the matching reply has arrived; no progress dialog is shown.
 */
package com.veltetia.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.HouseTrustTypeBean;
import com.veltetia.modle.MyHouseBillBean;
import com.veltetia.modle.MyHouseBillListBean;
import com.veltetia.modle.MyhouseDetialBean;
import com.veltetia.modle.MytrustBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseTrustDao extends BaseDao {
    /**
     * Province names in the order their replies are merged, seeded by the constructor with the
     * "其他" placeholder; a repeated province name is listed twice here, while the name-keyed maps
     * keep one entry for it.
     */
    public ArrayList<String> mProvinceDatas=new ArrayList<String>();
    /**
     * Province name to its city names; each list is created empty at level 0 and filled at level
     * 1, and a repeated province name replaces the earlier list with a new empty one.
     */
    public Map<String,ArrayList<String>> mCitisDatasMap=new HashMap<String, ArrayList<String>>();
    /**
     * City name to its area names, filled at level 2; keyed by name, so a later city with the same
     * name replaces the earlier list.
     */
    public Map<String,ArrayList<String>> mAreaDatasMap=new HashMap<String, ArrayList<String>>();
    /**
     * Area name to region id, written only at level 2, so only areas can be looked up by name
     * here.
     */
    public Map<String,String> allNameId=new HashMap<String,String>();
    /**
     * Region id to name for all three levels; iniJsonObj resolves a child's parenId through it, so
     * a parent must be recorded before its children are merged.
     */
    public Map<String,String> allIdName=new HashMap<String,String>();
    /**
     * Decoded from the CommissionedType reply; when decoding throws JsonSyntaxException the
     * previous value stays.
     */
    public HouseTrustTypeBean trustTypeBean;
    public MytrustBean mytrustBean;
    /**
     * Decoded as MytrustBean like mytrustBean, but from the myApartment reply, so the two lists
     * are held apart.
     */
    public MytrustBean myhouse;
    public MyhouseDetialBean mycon;
    public MyHouseBillBean myBill;
    public MyHouseBillListBean myListBill;
    /**
     * The Context passed to the constructor, kept here for HttpUtils.getToken when authorization
     * headers are built.
     */
    public Context context;
    public HouseTrustDao(Context mContext) {
        super(mContext);
        // Seeds a placeholder province "其他" whose city list holds one empty string; the same list
        // object c is also the area list under key "", so the placeholder resolves to an empty
        // city and an empty area. Because c is shared, a change through either entry shows in the
        // other.
        mProvinceDatas.add("其他");
        ArrayList<String> c=new ArrayList<String>();
        c.add("");
        mCitisDatasMap.put("其他", c);
        mAreaDatasMap.put("", c);
        this.context=mContext;
    }

    /**
     * Fetches the commission type options without a token; the body is decoded into trustTypeBean
     * before callbak and ZhiYOnMessageResponse run.
     */
    public void getUnitAndType(){
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/ApartmentApi/CommissionedType")
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson=new Gson();
                        try {
                            trustTypeBean=gson.fromJson(s,new TypeToken<HouseTrustTypeBean>(){}.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        callbak(s,"");
                        // obj stays null when the body is not a JSON object, and that null is
                        // still passed to ZhiYOnMessageResponse below.
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/ApartmentApi/CommissionedType", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Posts a commission request as JSON, and several arguments go out under other keys: problem
     * as name, location as address and rooms as remarks, while name and phone become
     * commissionedName and commissionedPhone.
     */
    public void sumitData(String name,String phone,String problem,
                          String location,String area,String regionId,
                          String unit,String floor,String style,String rooms){
        Gson gson=new Gson();
        Map<String,String> map=new HashMap<String, String>();
        map.put("commissionedName",name);
        map.put("commissionedPhone",phone);
        map.put("name",problem);
        map.put("address",location);
        map.put("area",area);
        map.put("regionId",regionId);
        map.put("unit",unit);
        map.put("floor",floor);
        map.put("style",style);
        map.put("remarks",rooms);
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/ApartmentApi/Commissioned")
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/ApartmentApi/Commissioned", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Starts the region cascade: every child of parentId is merged at level 0, so it is treated as
     * a province whatever its parenId, and each one triggers its own getAllCity2 request.
     */
    public void getAllCity(String parentId){
        OkHttpUtils
                .get().addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/region")
                .addParams("parent", parentId)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson=new Gson();
                        callbak(s,"");
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The tree is updated before ZhiYOnMessageResponse is called, so this
                        // level's names are already in the maps at that point.
                        iniJsonObj(obj, 0);
                        try {
                            ZhiYOnMessageResponse("/api/region", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Merges one region reply into the tree; i is the level (0 province, 1 city, 2 area) and picks
     * which maps take each item. A missing body, data object or list leaves everything unchanged.
     * Every level-0 item, and at any level an item whose parenId is "0", becomes a province; other
     * items attach to the parent named by allIdName.get(parenId), and an item whose parent has no
     * list at the expected level is dropped.
     */
    protected void iniJsonObj(JSONObject object, int i) {
        JSONObject data=object==null?null:object.optJSONObject("data");
        JSONArray array=data==null?null:data.optJSONArray("list");
        if(array==null) return;
        for (int a=0;a<array.length();a++){
            try {
                JSONObject item=(JSONObject)array.get(a);
                // optString returns "" for a missing parenId, so an item without that key becomes
                // a province only at level 0.
                if(item.optString("parenId").equals("0")||i==0){
                    mProvinceDatas.add(item.optString("regionName"));
                    mCitisDatasMap.put(item.optString("regionName"),new ArrayList<String>());
                    allIdName.put(item.optString("regionId"),item.optString("regionName"));
                    getAllCity2(item.optString("regionId"));
                }else{
                    String m = item.optString("parenId");
                    int b=0;
                    // A single child may be looked up once more under its own id
                    while (b < 2){
                        // Example: a level-1 reply holding only {regionId 7, parenId 3}; if the
                        // name for id 3 has no city list, the second pass looks up id 7 instead,
                        // and b reaching 2 ends the loop.
                        String name=allIdName.get(m);
                        // Requires i == 1, so a level-2 item whose parent happens to be a province
                        // is not added as a city.
                        if(mCitisDatasMap.get(name)!=null && i==1) {
                            mCitisDatasMap.get(name).add(item.optString("regionName"));
                            mAreaDatasMap.put(item.optString("regionName"), new ArrayList<String>());
                            allIdName.put(item.optString("regionId"), item.optString("regionName"));
                            // allIdName already holds this city's id when its area request goes
                            // out, so the level-2 lookup of the id can succeed.
                            getAllCity3(item.optString("regionId"));
                            break;
                        }
                        if(mAreaDatasMap.get(name)!=null && i==2){
                            mAreaDatasMap.get(name).add(item.optString("regionName"));
                            allIdName.put(item.optString("regionId"),item.optString("regionName"));
                            // Areas are the only level written to allNameId, so a chosen area name
                            // can be turned back into a region id.
                            allNameId.put(item.optString("regionName"),item.optString("regionId"));
                            break;
                        }
                        // With more than one item in the reply, an unmatched item is dropped after
                        // a single lookup.
                        if(array.length()!=1){
                            break;
                        }
                        m=item.optString("regionId");
                        b++;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Level-1 fetch: the same request as getAllCity, but the reply is merged as cities under the
     * provinces already recorded in allIdName.
     */
    public void getAllCity2(String parentId){
        OkHttpUtils
                .get().addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/region")
                .addParams("parent", parentId)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson=new Gson();
                        callbak(s,"");
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        iniJsonObj(obj, 1);
                        try {
                            ZhiYOnMessageResponse("/api/region", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }
    /**
     * Level-2 fetch: the reply is merged as areas under cities. Each request in the cascade makes
     * one ZhiYOnMessageResponse call with the "/api/region" path, so a tree of 3 provinces and 10
     * cities gives 1 + 3 + 10 = 14 such calls.
     */
    public void getAllCity3(String parentId){
        OkHttpUtils
                .get().addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/region")
                .addParams("parent", parentId)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        Gson gson=new Gson();
                        callbak(s,"");
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        iniJsonObj(obj, 2);
                        try {
                            ZhiYOnMessageResponse("/api/region", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Requests one page of the account's commissions with the page numbers sent as JSON strings,
     * e.g. pageNo 2 and pageSize 10 give "pageNo":"2" and "pageSize":"10"; the body is decoded
     * into mytrustBean before ZhiYOnMessageResponse runs.
     */
    public void getMytrust(int pageNo,int pageSize){
        Gson gson=new Gson();
        Map<String,String> map=new HashMap<String, String>();
        map.put("pageNo",pageNo+"");
        map.put("pageSize",pageSize+"");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/user/myCommissioned")
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        // gson is the local from the enclosing method, captured by the anonymous
                        // callback, which Java allows because it is never reassigned.
                        mytrustBean=gson.fromJson(s,new TypeToken<MytrustBean>(){}.getType());
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/myCommissioned", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Posts {"id": id} to the deleteCommissioned endpoint; nothing is stored, and the reply goes
     * only to callbak and ZhiYOnMessageResponse.
     */
    public void calcelMyStrust(String id){
        Gson gson=new Gson();
        Map<String,String> map=new HashMap<String, String>();
        map.put("id",id);
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/user/deleteCommissioned")
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/deleteCommissioned", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Same paging body as getMytrust but sent to myApartment; the result goes to myhouse and
     * mytrustBean is left untouched.
     */
    public void getMyhose(int pageNo,int pageSize){
        Gson gson=new Gson();
        Map<String,String> map=new HashMap<String, String>();
        map.put("pageNo",pageNo+"");
        map.put("pageSize",pageSize+"");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/user/myApartment")
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        myhouse=gson.fromJson(s,new TypeToken<MytrustBean>(){}.getType());
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/myApartment", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * Always asks for the first page of 10 items with a GET, so later pages cannot be requested
     * through this method.
     */
    public void getMyCollection(){
        OkHttpUtils
                .get().addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/user/myCollection")
                .addParams("pageSize","10")
                .addParams("pageNo", "1")
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/user/myCollection", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the contract for the given id with a GET query parameter; the body is decoded into
     * mycon before it is forwarded.
     */
    public void getMyHouseContract(String id){
        OkHttpUtils
                .get().addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/AptOrderApi/individualContract")
                .addParams("id", id)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        Gson gson=new Gson();
                        mycon=gson.fromJson(s,new TypeToken<MyhouseDetialBean>(){}.getType());
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/AptOrderApi/individualContract", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Copies each list into a new array under the same key, e.g. {"A":["x","y"], "B":[]} becomes
     * {"A":{"x","y"}, "B":{}}; later additions to the lists do not show in the result, and every
     * value must be non-null or toArray throws.
     */
    public Map<String,String[]> mapToMap(Map<String,ArrayList<String>> a){
        Map<String,String[]> m=new HashMap<String, String[]>();
        for (Map.Entry<String,ArrayList<String>> entry:a.entrySet()){
            m.put(entry.getKey(),entry.getValue().toArray(new String[entry.getValue().size()]));
        }
        return m;
    }

    /**
     * Posts {"id": id} with the authorization token and decodes the reply into myBill before
     * forwarding it.
     */
    public void getMyBillDetail(String id){
        Gson gson=new Gson();
        Map<String,String> map=new HashMap<String, String>();
        map.put("id",id);
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/AptOrderApi/getBill")
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        myBill=gson.fromJson(s,new TypeToken<MyHouseBillBean>(){}.getType());
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/AptOrderApi/getBill", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }

    /**
     * The arguments come in the order id, pageSize, pageNo, the reverse of getMytrust's pageNo,
     * pageSize; both numbers are sent as strings, and each decoded page replaces myListBill.
     */
    public void getMyBillList(String id,int pageSize,int pageNo){
        Gson gson=new Gson();
        Map<String,String> map=new HashMap<String, String>();
        map.put("id",id);
        map.put("pageSize",pageSize+"");
        map.put("pageNo",pageNo+"");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",HttpUtils.getToken(context))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/AptOrderApi/historybill")
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        callbak(s, "");
                        myListBill=gson.fromJson(s,new TypeToken<MyHouseBillListBean>(){}.getType());
                        JSONObject obj=null;
                        try {
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ZhiYOnMessageResponse("/api/AptOrderApi/historybill", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        HouseTrustDao.this.onError(e.getMessage());
                    }
                });
    }


}
