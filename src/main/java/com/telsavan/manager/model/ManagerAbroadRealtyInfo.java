/*
 * Carries the details of one property listing, plus two photo albums, and converts it to and from
 * JSON. fromJson copies each scalar with optString, optInt or optBoolean, so absent keys give
 * empty strings, 0 or false. It then fills realty_photo and hu_xing_photo item by item through
 * ManagerPhoto.fromJson. toJson writes the scalars back under the same keys, with one exception at
 * wuye, and always emits both photo arrays, empty when the lists are.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAbroadRealtyInfo extends Model implements Serializable{
	public String id;
	public String name; //楼盘名称
	public String wuyeleibie; //物业类别
	public String xiangmutese; //项目特色
	public String jianzhuleibie; //建筑类别
	public String zhuangxiu; //装修
	public String huanxian; //环线
	public String shangquan; //商圈
	public String rongjilv; //容积率
	public String lvhualv; //绿化率
	public String kaipanshijian; //开盘时间
	public String jiaofang; //交房时间
	public String wuyefei; //物业费
	public String wuye; //物业公司name
	public String developer_name;
	public String pre_sale_license;
	public String sale_address;
	public String wuyedizhi; //物业地址
	public String price; //单价
	public String louceng; //楼层
	public String chewei; //车位
	public String zhandimianji; //占地面积
	public String jianzhumianji; //建筑面积
	public String kaigong; //开工
	public String jungong; //竣工
	public String agent_name; //主推经纪公司
	public String yinghang; //按揭银行
	public String jindu; //项目进度
	public String chanquan; //产权
	public String hushu; //即户数
	public String jiaotong; //交通
	public String peitao; //配套
	public String jianjie; //楼盘简介
	public String shareUrl;
	public String filingExpiryTime;
	public String viewExpiryTime;
	public String filingProtectedTime;
	public String viewProtectedTime;
	/**
	 * Read with optInt, so a missing or non-numeric value becomes 0, and a numeric string such as
	 * "30" becomes 30.
	 */
	public int daikanMoney;
	/**
	 * Read with optBoolean, so it is false unless the JSON holds true or the string "true".
	 */
	public boolean isFiling;
	public String daikuanlilv; //贷款利率
	public String maifangjiaoyishui; //卖方交易税
	public String chanquandengjifei;//产权登记费用
	public String shizhengfei;//实征费用
	public String taoneimianji; //套内面积
	public String baoxianfei;//保险费
	public String gerensuodeshui;//个人所得税
	public String zichanzengzhishui;//资产增值税
	public String kefudianhua; //客服电话
	public String area;//区名
	public String city; //市名
	public String country; //国名
	public String areaId; //区id
	public String parentAreaId;//市id
	public String areaName; //区名
	public String huxing;//户型
	public String stockMemo; //房源备注
	public String jieshao; //介绍
	public String jiazhi; //价值
	public String maidian; //卖点
	public String zhoubian; //周边
	public String lati;
	public String longti;

	/**
	 * Both albums start empty, so fromJson can append and toJson can loop without null checks.
	 */
	public ArrayList<ManagerPhoto> realty_photo = new ArrayList<ManagerPhoto>(); //楼盘相册
	public ArrayList<ManagerPhoto> hu_xing_photo = new ArrayList<ManagerPhoto>(); //户型相册

	/**
	 * Returns null for a null object; otherwise it builds a new instance, so the albums hold only
	 * photos parsed from this object.
	 */
	public static ManagerAbroadRealtyInfo fromJson(JSONObject jo) throws JSONException {
		if (jo == null) { return null; }
		ManagerAbroadRealtyInfo instance = new ManagerAbroadRealtyInfo();
		instance.id = jo.optString("id");
		instance.name = jo.optString("name");
		instance.wuyeleibie = jo.optString("wuyeleibie");
		instance.xiangmutese = jo.optString("xiangmutese");
		instance.jianzhuleibie = jo.optString("jianzhuleibie");
		instance.zhuangxiu = jo.optString("zhuangxiu");
		instance.huanxian = jo.optString("huanxian");
		instance.shangquan = jo.optString("shangquan");
		instance.rongjilv = jo.optString("rongjilv");
		instance.lvhualv = jo.optString("lvhualv");
		instance.kaipanshijian = jo.optString("kaipanshijian");
		instance.jiaofang = jo.optString("jiaofang");
		instance.wuyefei = jo.optString("wuyefei");
		// The JSON key differs from the field name: it is read from wuyegongsi here but written as
		// wuye by toJson, so an object produced by toJson and parsed again leaves wuye empty.
		instance.wuye = jo.optString("wuyegongsi");
		instance.developer_name = jo.optString("developer_name");
		instance.pre_sale_license = jo.optString("pre_sale_license");
		instance.sale_address = jo.optString("sale_address");
		instance.wuyedizhi = jo.optString("wuyedizhi");
		instance.price = jo.optString("price");
		instance.louceng = jo.optString("louceng");
		instance.chewei = jo.optString("chewei");
		instance.zhandimianji = jo.optString("zhandimianji");
		instance.jianzhumianji = jo.optString("jianzhumianji");
		instance.kaigong = jo.optString("kaigong");
		instance.jungong = jo.optString("jungong");
		instance.agent_name = jo.optString("agent_name");
		instance.yinghang = jo.optString("yinghang");
		instance.jindu = jo.optString("jindu");
		instance.chanquan = jo.optString("chanquan");
		instance.hushu = jo.optString("hushu");
		instance.jiaotong = jo.optString("jiaotong");
		instance.peitao = jo.optString("peitao");
		instance.jianjie = jo.optString("jianjie");
		instance.daikanMoney = jo.optInt("daikanMoney");
		instance.filingExpiryTime = jo.optString("filingExpiryTime");
		instance.filingProtectedTime = jo.optString("filingProtectedTime");
		instance.viewExpiryTime = jo.optString("viewExpiryTime");
		instance.viewProtectedTime = jo.optString("viewProtectedTime");
		instance.isFiling = jo.optBoolean("isFiling");
		instance.shareUrl = jo.optString("shareUrl");
		instance.daikuanlilv = jo.optString("daikuanlilv");
		instance.maifangjiaoyishui = jo.optString("maifangjiaoyishui");
		instance.chanquandengjifei = jo.optString("chanquandengjifei");
		instance.shizhengfei = jo.optString("shizhengfei");
		instance.taoneimianji = jo.optString("taoneimianji");
		instance.baoxianfei = jo.optString("baoxianfei");
		instance.gerensuodeshui = jo.optString("gerensuodeshui");
		instance.zichanzengzhishui = jo.optString("zichanzengzhishui");
		instance.kefudianhua = jo.optString("kefudianhua");
		instance.area = jo.optString("area");
		instance.city = jo.optString("city");
		instance.country = jo.optString("country");
		instance.areaId = jo.optString("areaId");
		instance.parentAreaId = jo.optString("parentAreaId");
		instance.areaName = jo.optString("areaName");
		instance.huxing = jo.optString("huxing");
		instance.stockMemo = jo.optString("stockMemo");
		instance.jieshao = jo.optString("jieshao");
		instance.jiazhi = jo.optString("jiazhi");
		instance.maidian = jo.optString("maidian");
		instance.zhoubian = jo.optString("zhoubian");
		instance.lati = jo.optString("lati");
		instance.longti = jo.optString("longti");

		// optJSONArray gives null when the key is missing or is not an array, so the album just
		// stays empty. getJSONObject throws JSONException if an element is not an object, which
		// aborts the whole parse.
		JSONArray realty_photo = jo.optJSONArray("realty_photo");
		if (realty_photo != null ) {
			for (int i = 0; i < realty_photo.length(); i++){
				// Items are appended in array order, so the album keeps the order of the JSON
				// array.
				ManagerPhoto item = ManagerPhoto.fromJson(realty_photo.getJSONObject(i));
				instance.realty_photo.add(item);
			}
		}

		JSONArray hu_xing_photo = jo.optJSONArray("hu_xing_photo");
		if (hu_xing_photo != null ) {
			for (int i = 0; i < hu_xing_photo.length(); i++){
				ManagerPhoto item = ManagerPhoto.fromJson(hu_xing_photo.getJSONObject(i));
				instance.hu_xing_photo.add(item);
			}
		}
		return instance;
	}

	/**
	 * Builds a new object on every call. JSONObject.put with a null value drops the key, so String
	 * fields that are still null are left out of the output rather than written as null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("name", name);
		jo.put("wuyeleibie", wuyeleibie);
		
		jo.put("xiangmutese", xiangmutese);
		jo.put("jianzhuleibie", jianzhuleibie);
		
		jo.put("zhuangxiu", zhuangxiu);
		jo.put("huanxian", huanxian);
		
		jo.put("shangquan", shangquan);
		jo.put("rongjilv", rongjilv);
		
		jo.put("lvhualv", lvhualv);
		jo.put("kaipanshijian", kaipanshijian);
		
		jo.put("jiaofang", jiaofang);
		jo.put("wuyefei", wuyefei);
		
		jo.put("wuye", wuye);
		jo.put("developer_name", developer_name);
		
		jo.put("pre_sale_license", pre_sale_license);
		jo.put("sale_address", sale_address);
		jo.put("wuyedizhi", wuyedizhi);
		
		jo.put("price", price);
		jo.put("louceng", louceng);
		
		jo.put("chewei", chewei);
		jo.put("zhandimianji", zhandimianji);
		
		jo.put("jianzhumianji", jianzhumianji);
		jo.put("kaigong", kaigong);
		
		jo.put("jungong", jungong);
		jo.put("agent_name", agent_name);
		
		jo.put("yinghang", yinghang);
		jo.put("jindu", jindu);
		
		jo.put("chanquan", chanquan);
		jo.put("hushu", hushu);
		
		jo.put("jiaotong", jiaotong);
		jo.put("peitao", peitao);
		
		jo.put("jianjie", jianjie);
		jo.put("shareUrl", shareUrl);
		
		// daikanMoney and isFiling go out as a number and a boolean, matching the optInt and
		// optBoolean reads in fromJson.
		jo.put("daikanMoney", daikanMoney);
		jo.put("filingExpiryTime", filingExpiryTime);
		
		jo.put("filingProtectedTime", filingProtectedTime);
		jo.put("viewExpiryTime", viewExpiryTime);
		
		jo.put("viewProtectedTime", viewProtectedTime);
		jo.put("isFiling", isFiling);
		
		jo.put("daikuanlilv", daikuanlilv);
		jo.put("maifangjiaoyishui", maifangjiaoyishui);
		
		jo.put("chanquandengjifei", chanquandengjifei);
		jo.put("shizhengfei", shizhengfei);
		
		jo.put("taoneimianji", taoneimianji);
		jo.put("baoxianfei", baoxianfei);
		
		jo.put("gerensuodeshui", gerensuodeshui);
		jo.put("zichanzengzhishui", zichanzengzhishui);
		
		jo.put("kefudianhua", kefudianhua);
		jo.put("area", area);
		
		jo.put("city", city);
		jo.put("country", country);
		
		jo.put("areaId", areaId);
		jo.put("parentAreaId", parentAreaId);
		
		jo.put("areaName", areaName);
		jo.put("huxing", huxing);
		
		jo.put("stockMemo", stockMemo);
		jo.put("jieshao", jieshao);
		
		jo.put("jiazhi", jiazhi);
		jo.put("maidian", maidian);
		
		jo.put("zhoubian", zhoubian);
		jo.put("lati", lati);
		
		jo.put("longti", longti);
		// Each photo is serialized through its own toJson. Both arrays are always put, so the
		// output has realty_photo and hu_xing_photo even when the albums are empty.
		JSONArray jsonRealty_photo = new JSONArray();
		for (int i = 0; i < realty_photo.size(); i++) {
			jsonRealty_photo.put(realty_photo.get(i).toJson());
		}
		jo.put("realty_photo",jsonRealty_photo);

		JSONArray jsonHu_xing_photo = new JSONArray();
		for (int i = 0; i < hu_xing_photo.size(); i++) {
			jsonHu_xing_photo.put(hu_xing_photo.get(i).toJson());
		}
		jo.put("hu_xing_photo",jsonHu_xing_photo);
		return jo;
	}
}
