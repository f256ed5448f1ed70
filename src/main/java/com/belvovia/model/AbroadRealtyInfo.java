package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overseas property listing. fromJson and toJson use the same JSON keys for every field except the
 * property company, which is read from "wuyegongsi" but written as "wuye".
 */
public class AbroadRealtyInfo  extends Model implements Serializable {

    /**
     * Changing this value stops previously serialized instances from being read back.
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
    public int daikanMoney;		//带看金额
    public String filingProtectedTime;		//报备保护期
    public String filingExpiryTime;		//报备失效期
    public String viewProtectedTime;		//带看保护期
    public String viewExpiryTime;		//带看失效期
    public boolean isFiling;		//是否可用报备
    public String huxing;	// 户型
    /**
     * Both lists start empty rather than null, so fromJson can append to them and toJson can loop
     * over them without null checks.
     */
    public ArrayList<Photo> realty_photo = new ArrayList<Photo>();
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
    public String lati ;		//纬度
    public String longti ;		//经度


    public AbroadRealtyInfo() {

    }

    /**
     * Returns null for a null object. Missing keys become "" for strings, 0 for daikanMoney and
     * false for isFiling. A JSONException only comes from a photo array element that is not an
     * object, and it aborts the whole parse.
     */
    public static AbroadRealtyInfo fromJson(JSONObject json) throws JSONException {
        if(json == null){
            return null;
        }
        AbroadRealtyInfo test = new AbroadRealtyInfo();
        test.id = json.optString("id");
        test.name = json.optString("name");
        test.wuyeleibie = json.optString("wuyeleibie");
        test.xiangmutese = json.optString("xiangmutese");
        test.jianzhuleibie = json.optString("jianzhuleibie");
        test.zhuangxiu = json.optString("zhuangxiu");
        test.huanxian = json.optString("huanxian");
        test.shangquan = json.optString("shangquan");
        test.rongjilv = json.optString("rongjilv");
        test.lvhualv = json.optString("lvhualv");
        test.kaipanshijian = json.optString("kaipanshijian");
        test.jiaofang = json.optString("jiaofang");
        test.wuyefei = json.optString("wuyefei");
        // The key read here differs from the "wuye" key toJson writes. Feeding toJson output back
        // through fromJson therefore leaves this field empty.
        test.wuye = json.optString("wuyegongsi");
        test.developer_name = json.optString("developer_name");
        test.pre_sale_license = json.optString("pre_sale_license");
        test.sale_address = json.optString("sale_address");
        test.wuyedizhi = json.optString("wuyedizhi");
        test.price = json.optString("price");
        test.louceng = json.optString("louceng");
        test.chewei = json.optString("chewei");
        test.zhandimianji = json.optString("zhandimianji");
        test.jianzhumianji = json.optString("jianzhumianji");
        test.kaigong = json.optString("kaigong");
        test.jungong = json.optString("jungong");
        test.agent_name = json.optString("agent_name");
        test.yinghang = json.optString("yinghang");
        test.jindu = json.optString("jindu");
        test.chanquan = json.optString("chanquan");
        test.hushu = json.optString("hushu");
        test.jiaotong = json.optString("jiaotong");
        test.peitao = json.optString("peitao");
        test.jianjie = json.optString("jianjie");
        // optInt gives 0 for a missing or non-numeric value. A decimal such as 12.7 is cut to 12.
        test.daikanMoney = json.optInt("daikanMoney");
        test.filingExpiryTime = json.optString("filingExpiryTime");
        test.filingProtectedTime = json.optString("filingProtectedTime");
        test.viewExpiryTime = json.optString("viewExpiryTime");
        test.viewProtectedTime = json.optString("viewProtectedTime");
        test.isFiling = json.optBoolean("isFiling");
        test.shareUrl = json.optString("shareUrl");
        test.daikuanlilv = json.optString("daikuanlilv");
        test.maifangjiaoyishui = json.optString("maifangjiaoyishui");
        test.chanquandengjifei = json.optString("chanquandengjifei");
        test.shizhengfei = json.optString("shizhengfei");
        test.taoneimianji = json.optString("taoneimianji");
        test.baoxianfei = json.optString("baoxianfei");
        test.gerensuodeshui = json.optString("gerensuodeshui");
        test.zichanzengzhishui = json.optString("zichanzengzhishui");
        test.kefudianhua = json.optString("kefudianhua");
        test.area = json.optString("area");
        test.city = json.optString("city");
        test.country = json.optString("country");
        test.areaId = json.optString("areaId");
        test.parentAreaId = json.optString("parentAreaId");
        test.areaName = json.optString("areaName");
        test.huxing = json.optString("huxing");
        test.stockMemo = json.optString("stockMemo");
        test.jieshao = json.optString("jieshao");
        test.jiazhi = json.optString("jiazhi");
        test.maidian = json.optString("maidian");
        test.zhoubian = json.optString("zhoubian");
        // Latitude and longitude stay as text. Nothing here checks or parses them.
        test.lati = json.optString("lati");
        test.longti = json.optString("longti") ;
        test.imageUrl = json.optString("imageUrl");

        // If the key is absent or not an array, the list stays empty.
        JSONArray realty_photo = json.optJSONArray("realty_photo");
        if(realty_photo != null) {
            for (int i = 0; i < realty_photo.length(); i++) {
                Photo photo = Photo.fromJson(realty_photo.getJSONObject(i));
                test.realty_photo.add(photo);
            }
        }
        // The same local variable is reused for the floor-plan photo array.
        realty_photo = json.optJSONArray("hu_xing_photo");
        if(realty_photo != null) {
            for (int i = 0; i < realty_photo.length(); i++) {
                Photo photo = Photo.fromJson(realty_photo.getJSONObject(i));
                test.hu_xing_photo.add(photo);
            }
        }
        return test;
    }

    /**
     * JSONObject.put with a null value removes the key, so fields left null are omitted. Fields
     * filled by fromJson are never null. Both photo arrays are always written, empty if there are
     * no photos.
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
        // Written as "wuye" although fromJson reads "wuyegongsi".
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

        JSONArray array = new JSONArray();
        for(int i = 0;i < realty_photo.size();i++){
            array.put(realty_photo.get(i).toJson());
        }
        json.put("realty_photo", array);
        array = new JSONArray();
        for(int i = 0;i < hu_xing_photo.size();i++){
            array.put(hu_xing_photo.get(i).toJson());
        }
        json.put("hu_xing_photo", array);
        return json;
    }
}
