/*
 * Holds one overseas property listing as plain public fields and maps it to and from JSON.
 * fromJson copies each scalar key with optString, optInt or optBoolean, so absent keys give empty
 * strings, 0 or false instead of failing. It then appends a Photo for each element of the
 * realty_photo and hu_xing_photo arrays. toJson writes the scalar fields back, rebuilds both photo
 * arrays from the lists, and always emits the two arrays, even when they are empty. Instances are
 * also Serializable, so the field set is a persisted shape as well as a wire format.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbroadRealtyInfo  extends Model implements Serializable {

    /**
     * Serialized instances carry this value; changing it makes streams written with the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public String id		;		//楼盘id
    public String name		;		//楼盘名称
    public String wuyeleibie		;		//物业类别
    public String xiangmutese		;		//项目特色
    public String jianzhuleibie		;		//建筑类别
    public String zhuangxiu		;		//装修
    public String huanxian		;		//环线
    public String shangquan		;		//商圈
    public String rongjilv		;		//容积率
    public String lvhualv		;		//绿化率
    public String kaipanshijian		;		//开盘时间
    public String jiaofang		;		//交房标准
    public String wuyefei		;		//物业费
    public String wuye		;		//物业公司
    public String developer_name		;		//开发商
    public String pre_sale_license		;		//预售许可证
    public String sale_address		;		//售楼地址
    public String wuyedizhi		;		//物业地址
    public String price		;		//价格
    public String louceng		;		//楼层
    public String chewei		;		//车位
    public String zhandimianji		;		//占地面积
    public String jianzhumianji		;		//建筑面积
    public String kaigong		;		//开工
    public String jungong		;		//竣工
    public String agent_name		;		//接待中心/代理商
    public String yinghang		;		//合作银行
    public String jindu		;		//进度
    public String chanquan		;		//产权
    public String hushu		;		//户数
    public String jiaotong		;		//交通
    public String peitao		;		//配套
    public String jianjie		;		//楼盘简介
    public String shareUrl;
    /**
     * optInt leaves this at 0 when the key is missing or not numeric, so 0 cannot be told apart
     * from an absent amount; a numeric string such as "300" parses to 300.
     */
    public int daikanMoney;		//带看金额
    public String filingProtectedTime;		//报备保护期
    public String filingExpiryTime;		//报备失效期
    public String viewProtectedTime;		//带看保护期
    public String viewExpiryTime;		//带看失效期
    /**
     * optBoolean gives false for a missing key, so a listing without the flag reads as false.
     */
    public boolean isFiling;		//是否可用报备
    public String huxing;	// 户型
    /**
     * Starts empty rather than null, so fromJson can append to it directly and the loop in toJson
     * always has a list to walk.
     */
    public ArrayList<Photo> realty_photo = new ArrayList<Photo>();
    /**
     * Same contract as realty_photo; it is filled from the hu_xing_photo array.
     */
    public ArrayList<Photo> hu_xing_photo = new ArrayList<Photo>();
    public String imageUrl;




    public String daikuanlilv ;//贷款利率
    public String maifangjiaoyishui ;	//买方交易税
    public String chanquandengjifei ;	//产权登记费
    public String shizhengfei ;		//市政费
    public String taoneimianji ;		//套内面积
    public String baoxianfei ;		//保险费
    public String gerensuodeshui ;	//个人所得税
    public String zichanzengzhishui ;		//资产增值税
    public String kefudianhua ;		//客服电话
    public String area ;		//区域
    public String city ;	//城市
    public String country ;		//国家
    public String areaId ;		//区域id
    public String parentAreaId ;		//父级区域id
    public String areaName ;		//区域名称
    public String stockMemo ;		//期房状态
    public String jieshao ;		//大楼简介
    public String jiazhi ;		//楼盘价值
    public String maidian ;		//楼盘卖点
    public String zhoubian ;		//周边
    /**
     * Latitude and longitude stay as the received strings; nothing here parses them, so callers
     * must convert them and handle empty values.
     */
    public String lati ;		//纬度
    public String longti ;		//经度


    /**
     * fromJson creates instances through this constructor; a bare instance has every String null,
     * daikanMoney 0, isFiling false and both photo lists empty.
     */
    public AbroadRealtyInfo() {

    }

    /**
     * Returns null for a null argument instead of throwing. JSONException can still come from
     * getJSONObject when an element of either photo array is not an object.
     */
    public static AbroadRealtyInfo fromJson(JSONObject json) throws JSONException {
        if(json == null){
            return null;
        }
        // A fresh instance is made on each call, so the photo lists start empty and photos from
        // different listings are not mixed.
        AbroadRealtyInfo info = new AbroadRealtyInfo();
        info.id = json.optString("id");
        info.name = json.optString("name");
        info.wuyeleibie = json.optString("wuyeleibie");
        info.xiangmutese = json.optString("xiangmutese");
        info.jianzhuleibie = json.optString("jianzhuleibie");
        info.zhuangxiu = json.optString("zhuangxiu");
        info.huanxian = json.optString("huanxian");
        info.shangquan = json.optString("shangquan");
        info.rongjilv = json.optString("rongjilv");
        info.lvhualv = json.optString("lvhualv");
        info.kaipanshijian = json.optString("kaipanshijian");
        info.jiaofang = json.optString("jiaofang");
        info.wuyefei = json.optString("wuyefei");
        // Read from the key wuyegongsi, not wuye.
        info.wuye = json.optString("wuyegongsi");
        info.developer_name = json.optString("developer_name");
        info.pre_sale_license = json.optString("pre_sale_license");
        info.sale_address = json.optString("sale_address");
        info.wuyedizhi = json.optString("wuyedizhi");
        info.price = json.optString("price");
        info.louceng = json.optString("louceng");
        info.chewei = json.optString("chewei");
        info.zhandimianji = json.optString("zhandimianji");
        info.jianzhumianji = json.optString("jianzhumianji");
        info.kaigong = json.optString("kaigong");
        info.jungong = json.optString("jungong");
        info.agent_name = json.optString("agent_name");
        info.yinghang = json.optString("yinghang");
        info.jindu = json.optString("jindu");
        info.chanquan = json.optString("chanquan");
        info.hushu = json.optString("hushu");
        info.jiaotong = json.optString("jiaotong");
        info.peitao = json.optString("peitao");
        info.jianjie = json.optString("jianjie");
        info.daikanMoney = json.optInt("daikanMoney");
        info.filingExpiryTime = json.optString("filingExpiryTime");
        info.filingProtectedTime = json.optString("filingProtectedTime");
        info.viewExpiryTime = json.optString("viewExpiryTime");
        info.viewProtectedTime = json.optString("viewProtectedTime");
        info.isFiling = json.optBoolean("isFiling");
        info.shareUrl = json.optString("shareUrl");
        info.daikuanlilv = json.optString("daikuanlilv");
        info.maifangjiaoyishui = json.optString("maifangjiaoyishui");
        info.chanquandengjifei = json.optString("chanquandengjifei");
        info.shizhengfei = json.optString("shizhengfei");
        info.taoneimianji = json.optString("taoneimianji");
        info.baoxianfei = json.optString("baoxianfei");
        info.gerensuodeshui = json.optString("gerensuodeshui");
        info.zichanzengzhishui = json.optString("zichanzengzhishui");
        info.kefudianhua = json.optString("kefudianhua");
        info.area = json.optString("area");
        info.city = json.optString("city");
        info.country = json.optString("country");
        info.areaId = json.optString("areaId");
        info.parentAreaId = json.optString("parentAreaId");
        info.areaName = json.optString("areaName");
        info.huxing = json.optString("huxing");
        info.stockMemo = json.optString("stockMemo");
        info.jieshao = json.optString("jieshao");
        info.jiazhi = json.optString("jiazhi");
        info.maidian = json.optString("maidian");
        info.zhoubian = json.optString("zhoubian");
        info.lati = json.optString("lati");
        info.longti = json.optString("longti") ;
        info.imageUrl = json.optString("imageUrl");

        // optJSONArray returns null when the key is missing or does not hold an array; the guard
        // then skips the loop and the list stays empty.
        JSONArray realty_photo = json.optJSONArray("realty_photo");
        if(realty_photo != null) {
            for (int i = 0; i < realty_photo.length(); i++) {
                // Photos are appended in array order, so index i in the list matches element i of
                // the JSON array.
                Photo photo = Photo.fromJson(realty_photo.getJSONObject(i));
                info.realty_photo.add(photo);
            }
        }
        // The local variable is reused for the hu_xing_photo array; the realty_photo loop has
        // already finished with it.
        realty_photo = json.optJSONArray("hu_xing_photo");
        if(realty_photo != null) {
            for (int i = 0; i < realty_photo.length(); i++) {
                Photo photo = Photo.fromJson(realty_photo.getJSONObject(i));
                info.hu_xing_photo.add(photo);
            }
        }
        // optString never yields null, so every String field of the returned instance is set, and
        // toJson will later emit every key.
        return info;
    }

    /**
     * Builds a new object on each call. put with a null value removes that key, so fields left
     * null, for example on an instance not built by fromJson, are absent from the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("wuyeleibie", wuyeleibie);
        json.put("xiangmutese", xiangmutese);
        json.put("jianzhuleibie", jianzhuleibie);
        json.put("zhuangxiu", zhuangxiu);
        json.put("huanxian", huanxian);
        json.put("shangquan", shangquan);
        json.put("rongjilv", rongjilv);
        json.put("lvhualv", lvhualv);
        json.put("kaipanshijian", kaipanshijian);
        json.put("jiaofang", jiaofang);
        json.put("wuyefei", wuyefei);
        json.put("wuye", wuye);
        json.put("developer_name", developer_name);
        json.put("pre_sale_license", pre_sale_license);
        json.put("sale_address", sale_address);
        json.put("wuyedizhi", wuyedizhi);
        json.put("price", price);
        json.put("louceng", louceng);
        json.put("chewei", chewei);
        json.put("zhandimianji", zhandimianji);
        json.put("jianzhumianji", jianzhumianji);
        json.put("kaigong", kaigong);
        json.put("jungong", jungong);
        json.put("agent_name", agent_name);
        json.put("yinghang", yinghang);
        json.put("jindu", jindu);
        json.put("chanquan", chanquan);
        json.put("hushu", hushu);
        json.put("jiaotong", jiaotong);
        json.put("peitao", peitao);
        json.put("jianjie", jianjie);
        json.put("shareUrl", shareUrl);
        // daikanMoney and isFiling are primitives, so they are always written, as 0 and false when
        // unset.
        json.put("daikanMoney", daikanMoney);
        json.put("filingExpiryTime", filingExpiryTime);
        json.put("filingProtectedTime", filingProtectedTime);
        json.put("viewExpiryTime", viewExpiryTime);
        json.put("viewProtectedTime", viewProtectedTime);
        json.put("isFiling", isFiling);
        json.put("daikuanlilv", daikuanlilv);
        json.put("maifangjiaoyishui", maifangjiaoyishui);
        json.put("chanquandengjifei", chanquandengjifei);
        json.put("shizhengfei", shizhengfei);
        json.put("taoneimianji", taoneimianji);
        json.put("baoxianfei", baoxianfei);
        json.put("gerensuodeshui", gerensuodeshui);
        json.put("zichanzengzhishui", zichanzengzhishui);
        json.put("kefudianhua", kefudianhua);
        json.put("area", area);
        json.put("city", city);
        json.put("country", country);
        json.put("areaId", areaId);
        json.put("parentAreaId", parentAreaId);
        json.put("areaName", areaName);
        json.put("huxing", huxing);
        json.put("stockMemo", stockMemo);
        json.put("jieshao", jieshao);
        json.put("jiazhi", jiazhi);
        json.put("maidian", maidian);
        json.put("zhoubian", zhoubian);
        json.put("lati", lati);
        json.put("longti", longti);
        json.put("imageUrl", imageUrl);

        // Each Photo is serialized by its own toJson, in list order; an empty list still yields an
        // empty array rather than no key.
        JSONArray array = new JSONArray();
        for(int i = 0;i < realty_photo.size();i++){
            array.put(realty_photo.get(i).toJson());
        }
        json.put("realty_photo", array);
        // A new array is needed here because put stores the array itself; appending to the one
        // already stored under realty_photo would mix the hu_xing_photo entries into it.
        array = new JSONArray();
        for(int i = 0;i < hu_xing_photo.size();i++){
            array.put(hu_xing_photo.get(i).toJson());
        }
        json.put("hu_xing_photo", array);
        return json;
    }
}
