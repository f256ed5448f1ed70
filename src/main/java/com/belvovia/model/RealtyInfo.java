/*
 * Holds one property listing as public fields and converts it to and from org.json objects.
 * fromJson first copies scalar keys into fields one by one. It then walks each optional JSON array
 * and hands every element to that element type's own fromJson, appending the results to lists that
 * are created along with the object. toJson goes the other way for a smaller set of keys and
 * lists. Nearly every key is read leniently with opt calls, but iscollect and loupandongtai are
 * read with get calls, so a missing value for either aborts the whole parse with JSONException.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtyInfo implements Serializable {

	/**
	 * 楼盘信息
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read from and written under the key developer_brand. Like the other string fields, fromJson
	 * sets it to an empty string rather than null when the key is absent.
	 */
	public String developer_brand;

    public String aboutPrice; // 隐藏楼盘金额

    public String userName;
    public String path;
    public String pointType;  //自定义开发商 1 自定义  0 真实开发商
    public String shareKey;   //分享key

    public String productQcode;
	/**
	 * optBoolean makes this false when isCustom is missing or not a boolean, and toJson does not
	 * write it back.
	 */
	public boolean isCustom;      //是否自定义楼盘

	public String filingMoney;                 //报备费用

    public String residentCommissionerName;    //项目专员名称
    public String residentCommissionerMobile;  //项目专员手机号码
    public String residentCommissionerImageUrl;//项目专员头像

    public String addressToTake;               //自定义楼盘领取地址
    public String productCode;            //楼盘编号
    public boolean isShowAddress;              //是否显示楼盘领取地址

    public String chengjiaoMoney;         //成交佣金

    public String id;
	public String name;
	public String wuyeleibie; // 物业类别
	public String xiangmutese; // 项目特色
	public String jianzhuleibie; // 建筑类别
	/**
	 * Like every list field here, it starts as an empty list, so readers can iterate without a
	 * null check; fromJson only appends to it.
	 */
	public ArrayList<Photo> newPhotolunbo = new ArrayList<Photo>();
	/**
	 * Filled from the JSON key vrList rather than vrBeans. toJson writes neither this list nor
	 * newPhotolunbo.
	 */
	public ArrayList<VrBean> vrBeans = new ArrayList<VrBean>();
	public ArrayList<Photo> realty_photo = new ArrayList<Photo>();
    public String zhuangxiu; // 装修
	public String huanxian; // 环线
    public String shangquan; // 商圈
	public String rongjilv;
	public String lvhualv; // 绿化率
	public String kaipanshijian; // 开盘时间
    public String jiaofang; // 交房时间
    public String wuyefei; // 物业费
	public String wuyegongsi; // 物业公司
	public String developer_name; // 开发商
	public String pre_sale_license; // 预售许可证
	public String sale_address; // 售楼地址
	public String wuyedizhi; // 物业地址
	public String project_address;
	public String price; // 价格
	public String priceUnit;
	public String louceng; // 楼层
	public String chewei; // 车位
	public String zhandimianji; // 占地面积
    public String jianzhumianji; // 建筑面积
    public String kaigong; // 开工
    public String jungong; // 竣工
    public String agent_name; // 负责人
    public String yinghang; // 银行
    public String jindu; // 进度
    public String chanquan; // 产权
    public String hushu; // 户数
    public String jiaotong; // 交通
    public String peitao; // 配套
    public String jianjie; // 简介
    public String jieshao;
    public String zhoubian;
    public String pinpai;
    /**
     * Parsed from countProduct but not emitted by toJson.
     */
    public String countProduct;//业务员分享次数
    public String shareUrl;
    public String viewExpiryTime;//保护时间
    public String viewProtectedTime;//保护期
    public String point;//分享的积分
    public String isFiling;//是否报备过true
	public String gerensuodeshui; // 个人所得税
	public String zichanzengzhishui; // 资产增值税
	public String chanquandengjifei; // 产权登记费
	public String shizhengfei; // 市政费
    public String baoxianfei; // 保险费
    public String jiazhi; // 价值
    /**
     * Kept as the raw string from the key lati, together with longti; no numeric parsing or range
     * check happens in this class.
     */
    public String lati;
	public String longti;
	public String taoneimianji; // 套内面积
	public String mark;
	public String kefudianhua;
	public String huxing;
	/**
	 * Neither fromJson nor toJson touches this object, so it stays null unless it is assigned
	 * outside these methods.
	 */
	public JSONObject huXing;
	public String endUrl;
	public String headUrl;
    public String daikanMoney;
    public String daikanMoney2;
    public String filingExpiryTime;//文件过期时间
    public boolean isShowPoster;
    public String daikuanlilv; // 代款利率
    public String maifangjiaoyishui;  // 买房交易税
    /**
     * Required key: fromJson reads it with getBoolean, so a missing value throws JSONException
     * instead of defaulting to false.
     */
    public boolean iscollect;
    public boolean isAbroad; // 是否境外楼盘
    public String maidian; // 卖点
    public String remark1; // 楼盘对佣金描述
    public String remark2; // 楼盘对客户优惠描述
    public String remark3; // 带看前提示
    public String loupandongtai; // 楼盘动态
    public String youhuixinxi; // 优惠信息
    public String agentCommissionPercent; // 业务员分佣
    public String land_type; // 土地类型
    public String filingProtectedTime;//备案保护期
    public String goufangzige; // 购房资格
    public String house_type; // 房产类型
	public String imageUrl;//楼层户型
	public String image;//楼层户型

    public ArrayList<Photo> shijing_photo = new ArrayList<Photo>();
    public ArrayList<Photo> xiaoguo_photo = new ArrayList<Photo>();
    public ArrayList<Photo> yangban_photo = new ArrayList<Photo>();
    public ArrayList<Photo> hu_xing_photo = new ArrayList<Photo>();
    public ArrayList<Photo> weizhi_newPhoto = new ArrayList<Photo>();
    public ArrayList<Photo> shapan_newPhoto = new ArrayList<Photo>();
    public ArrayList<Photo> qita_newPhoto = new ArrayList<Photo>();
    public ArrayList<Realties> realties = new ArrayList<Realties>();
    /**
     * Holds plain strings rather than objects, because fromJson casts each element of the
     * huXingName array to String.
     */
    public ArrayList<String> huXingName = new ArrayList<String>();
    public ArrayList<ProductShareTrackInfo> productShareTrackInfo = new ArrayList<ProductShareTrackInfo>();
    public ArrayList<ResidentCommissioners> residentCommissioners = new ArrayList<ResidentCommissioners>();
    public ArrayList<IndexNews> articleInfos = new ArrayList<IndexNews>();
    public ArrayList<Pinpai> pinpaiArrayList = new ArrayList<Pinpai>();
    /**
     * From here through stockMemo, none of the fields is read by fromJson or written by toJson. Of
     * the fields in this group, only updateDate takes part in either conversion.
     */
    public String areaId; // 区域ID
    public String parentAreaId; // 父区域ID 例如（区县ID）

    public String areaName; // 区域或者区县名字

    public String country; // 国

    public String city; // 城市

    public String area; // 城市区域

    public String stockMemo; // 备注

    public String updateDate; // 最后修改时间
    
	/**
	 * Returns null for null input, otherwise a new instance. Scalars are filled first, then the
	 * lists in a fixed order. Any exception thrown partway discards the partly built object, since
	 * nothing is returned.
	 */
	public static RealtyInfo fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		RealtyInfo realtyInfo = new RealtyInfo();

        // optString returns an empty string for a missing key, so string fields read this way are
        // never null after a parse.
        realtyInfo.userName = json.optString("userName");
        realtyInfo.path = json.optString("path");
        realtyInfo.pointType = json.optString("pointType");
        realtyInfo.developer_brand = json.optString("developer_brand");
        realtyInfo.aboutPrice = json.optString("aboutPrice");
        realtyInfo.shareKey = json.optString("shareKey");

        realtyInfo.productQcode = json.optString("productQcode");
        realtyInfo.isCustom = json.optBoolean("isCustom");
        realtyInfo.filingMoney = json.optString("filingMoney");

        realtyInfo.residentCommissionerName = json.optString("residentCommissionerName");
        realtyInfo.residentCommissionerMobile = json.optString("residentCommissionerMobile");
        realtyInfo.residentCommissionerImageUrl = json.optString("residentCommissionerImageUrl");
        realtyInfo.addressToTake = json.optString("addressToTake");
        realtyInfo.productCode = json.optString("productCode");
        realtyInfo.isShowAddress = json.optBoolean("isShowAddress");

        realtyInfo.chengjiaoMoney = json.optString("chengjiaoMoney");

		realtyInfo.id = json.optString("id");
        realtyInfo.name = json.optString("name");
        realtyInfo.wuyeleibie = json.optString("wuyeleibie");
        realtyInfo.xiangmutese = json.optString("xiangmutese");
        realtyInfo.jianzhuleibie = json.optString("jianzhuleibie");
        realtyInfo.zhuangxiu = json.optString("zhuangxiu");
        realtyInfo.huanxian = json.optString("huanxian");
        realtyInfo.shangquan = json.optString("shangquan");
        realtyInfo.rongjilv = json.optString("rongjilv");
        realtyInfo.lvhualv = json.optString("lvhualv");
        realtyInfo.kaipanshijian = json.optString("kaipanshijian");
        realtyInfo.jiaofang = json.optString("jiaofang");
        realtyInfo.wuyefei = json.optString("wuyefei");
        realtyInfo.wuyegongsi = json.optString("wuyegongsi");
        realtyInfo.developer_name = json.optString("developer_name");
        realtyInfo.pre_sale_license = json.optString("pre_sale_license");
        realtyInfo.sale_address = json.optString("sale_address");
        realtyInfo.wuyedizhi = json.optString("wuyedizhi");
        realtyInfo.price = json.optString("price");
        realtyInfo.louceng = json.optString("louceng");
        realtyInfo.chewei = json.optString("chewei");
        realtyInfo.zhandimianji = json.optString("zhandimianji");
        realtyInfo.jianzhumianji = json.optString("jianzhumianji");
        realtyInfo.kaigong = json.optString("kaigong");
        realtyInfo.jungong = json.optString("jungong");
        realtyInfo.agent_name = json.optString("agent_name");
        realtyInfo.yinghang = json.optString("yinghang");
        realtyInfo.jindu = json.optString("jindu");
        realtyInfo.chanquan = json.optString("chanquan");
        realtyInfo.hushu = json.optString("hushu");
        realtyInfo.jiaotong = json.optString("jiaotong");
        realtyInfo.peitao = json.optString("peitao");
        realtyInfo.jianjie = json.optString("jianjie");
        realtyInfo.lati = json.optString("lati");
        realtyInfo.kefudianhua = json.optString("kefudianhua");
        // Only daikanMoney2 is parsed here; daikanMoney is neither read nor written by this class.
        realtyInfo.daikanMoney2=json.optString("daikanMoney2");
        realtyInfo.filingExpiryTime=json.optString("filingExpiryTime");
        realtyInfo.filingProtectedTime=json.optString("filingProtectedTime");
        realtyInfo.viewExpiryTime = json.optString("viewExpiryTime");//保护时间
        realtyInfo.viewProtectedTime = json.optString("viewProtectedTime");//保护期
        realtyInfo.point = json.optString("point");//分享的积分
        realtyInfo.isFiling = json.optString("isFiling");//是否报备过true
        realtyInfo.shareUrl = json.optString("shareUrl");
        realtyInfo.goufangzige = json.optString("goufangzige");
        // isAbroad, goufangzige, land_type and house_type are parsed here but are not among the
        // keys toJson writes.
        realtyInfo.isAbroad = json.optBoolean("isAbroad");
        realtyInfo.land_type = json.optString("land_type");
        realtyInfo.house_type = json.optString("house_type");
        realtyInfo.youhuixinxi = json.optString("youhuixinxi");
        realtyInfo.remark1=json.optString("remark1");
        realtyInfo.remark2=json.optString("remark2");
        realtyInfo.remark3=json.optString("remark3");
        realtyInfo.priceUnit=json.optString("priceUnit");
        realtyInfo.longti = json.optString("longti");
        realtyInfo.updateDate=json.optString("updateDate");
        realtyInfo.project_address=json.optString("project_address");
        realtyInfo.countProduct=json.optString("countProduct");
        // This is the method's only getBoolean. Unlike optBoolean, it throws when iscollect is
        // absent or cannot be read as a boolean; for example, a value of "yes" throws, while true
        // or "false" is accepted.
        realtyInfo.iscollect = json.getBoolean("iscollect");
        realtyInfo.mark = json.optString("mark");
        realtyInfo.endUrl = json.optString("endUrl");
        realtyInfo.headUrl = json.optString("headUrl");
        realtyInfo.isShowPoster = json.optBoolean("isShowPoster");
        // getString throws JSONException when loupandongtai is missing, which aborts the parse
        // before any list is filled.
        realtyInfo.loupandongtai = json.getString("loupandongtai");
		realtyInfo.imageUrl = json.optString("imageUrl");
		realtyInfo.image = json.optString("image");

        // Each array block follows one pattern. optJSONArray returns null when the key is missing
        // or does not hold an array, which leaves the pre-built list empty. getJSONObject(i)
        // throws if an element is not an object, which aborts the whole parse.
        JSONArray realty_photo = json.optJSONArray("realty_photo");
		if(realty_photo!=null) {
			for (int i = 0; i < realty_photo.length(); i++) {
				Photo pt = Photo.fromJson(realty_photo.getJSONObject(i));
				realtyInfo.realty_photo.add(pt);
			}
		}
		// The JSON key is vrList while the field is vrBeans, so renaming either side breaks the
		// link between them.
		JSONArray vrList = json.optJSONArray("vrList");
		if(vrList!=null) {
			for (int i = 0; i < vrList.length(); i++) {
				VrBean vr = VrBean.fromJson(vrList.getJSONObject(i));
				realtyInfo.vrBeans.add(vr);
			}
		}

        // Lists are filled in array order, so the entry at index i in a list comes from element i
        // of its JSON array.
        JSONArray newPhotolunbo = json.optJSONArray("newPhotolunbo");
		if(newPhotolunbo!=null) {
			for (int i = 0; i < newPhotolunbo.length(); i++) {
				Photo pt = Photo.fromJson(newPhotolunbo.getJSONObject(i));
				realtyInfo.newPhotolunbo.add(pt);
			}
		}
        JSONArray shijing_photo = json.optJSONArray("shijing_photo");
		if(shijing_photo!=null) {
			for (int i = 0; i < shijing_photo.length(); i++) {
				Photo pt = Photo.fromJson(shijing_photo.getJSONObject(i));
				realtyInfo.shijing_photo.add(pt);
			}
		}
        JSONArray xiaoguo_photo = json.optJSONArray("xiaoguo_photo");
		if(xiaoguo_photo!=null) {
			for (int i = 0; i < xiaoguo_photo.length(); i++) {
				Photo pt = Photo.fromJson(xiaoguo_photo.getJSONObject(i));
				realtyInfo.xiaoguo_photo.add(pt);
			}
		}
		JSONArray yangban_photo = json.optJSONArray("yangban_photo");
		if(yangban_photo!=null) {
			for (int i = 0; i < yangban_photo.length(); i++) {
				Photo pt = Photo.fromJson(yangban_photo.getJSONObject(i));
				realtyInfo.yangban_photo.add(pt);
			}
		}
		JSONArray hu_xing_photo = json.optJSONArray("hu_xing_photo");
		if(hu_xing_photo!=null) {
			for (int i = 0; i < hu_xing_photo.length(); i++) {
				Photo pt = Photo.fromJson(hu_xing_photo.getJSONObject(i));
				realtyInfo.hu_xing_photo.add(pt);
			}
		}
		JSONArray weizhi_newPhoto = json.optJSONArray("weizhi_newPhoto");
		if(weizhi_newPhoto!=null) {
			for (int i = 0; i < weizhi_newPhoto.length(); i++) {
				Photo pt = Photo.fromJson(weizhi_newPhoto.getJSONObject(i));
				realtyInfo.weizhi_newPhoto.add(pt);
			}
		}
		JSONArray shapan_newPhoto = json.optJSONArray("shapan_newPhoto");
		if(shapan_newPhoto!=null) {
			for (int i = 0; i < shapan_newPhoto.length(); i++) {
				Photo pt = Photo.fromJson(shapan_newPhoto.getJSONObject(i));
				realtyInfo.shapan_newPhoto.add(pt);
			}
		}
		JSONArray qita_newPhoto = json.optJSONArray("qita_newPhoto");
		if(qita_newPhoto!=null) {
			for (int i = 0; i < qita_newPhoto.length(); i++) {
				Photo pt = Photo.fromJson(qita_newPhoto.getJSONObject(i));
				realtyInfo.qita_newPhoto.add(pt);
			}
		}
		// Each element goes through Realties.fromJson; for example, an array of two objects yields
		// two entries in the same order.
		JSONArray realtiesArray = json.optJSONArray("realties");
		if(realtiesArray!=null) {
			for (int i = 0; i < realtiesArray.length(); i++) {
				Realties realties = Realties.fromJson(realtiesArray.getJSONObject(i));
				realtyInfo.realties.add(realties);
			}
		}
		JSONArray huXingName = json.optJSONArray("huXingName");
		if (huXingName != null) {
			for (int i = 0; i < huXingName.length(); i++) {
				// The cast throws ClassCastException rather than JSONException when an element is
				// a number or an object, so a caller that catches only JSONException will not
				// catch it.
				String huXingNames = (String) huXingName.get(i);
				realtyInfo.huXingName.add(huXingNames);
			}
		}
		// Elements under the key articleInfos become IndexNews objects.
		JSONArray articleInfosArray = json.optJSONArray("articleInfos");
		if(articleInfosArray!=null){
			for(int i= 0;i<articleInfosArray.length();i++){
				IndexNews indexNews = IndexNews.fromJson(articleInfosArray.getJSONObject(i));
				realtyInfo.articleInfos.add(indexNews);
			}
		}
		// productShareTrackInfo and residentCommissioners are parsed here, but toJson does not
		// write them back.
		JSONArray productShareTrackInfoArray = json.optJSONArray("productShareTrackInfo");
        if(productShareTrackInfoArray!=null){
            for(int i= 0;i<productShareTrackInfoArray.length();i++){
                ProductShareTrackInfo productShareTrackInfos = ProductShareTrackInfo.fromJson(productShareTrackInfoArray.getJSONObject(i));
                realtyInfo.productShareTrackInfo.add(productShareTrackInfos);
            }
        }
        JSONArray residentCommissionersArray = json.optJSONArray("residentCommissioners");
        if(residentCommissionersArray!=null){
            for(int i= 0;i<residentCommissionersArray.length();i++){
                ResidentCommissioners residentCommissioners = ResidentCommissioners.fromJson(residentCommissionersArray.getJSONObject(i));
                realtyInfo.residentCommissioners.add(residentCommissioners);
            }
        }
		// optJSONObject returns null when pinpai is missing or is not an object, and that null is
		// passed straight to Pinpai.fromJson.
		JSONObject pinpaiJSONObject = json.optJSONObject("pinpai");
		// Always one entry, null without a brand: the detail screen reads entry 0.
		Pinpai pinpai = Pinpai.fromJson(pinpaiJSONObject);
		realtyInfo.pinpaiArrayList.add(pinpai);
		return realtyInfo;
	}

	/**
	 * Writes only a subset of the fields. Keys such as userName, path, isCustom, image and
	 * countProduct are not emitted, nor are the lists vrBeans, newPhotolunbo, weizhi_newPhoto,
	 * shapan_newPhoto, qita_newPhoto, productShareTrackInfo, residentCommissioners and
	 * pinpaiArrayList. Passing the output back through fromJson therefore resets all of these to
	 * their defaults.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

        // org.json's put removes the key when the value is null, so string fields that were never
        // set are absent from the output rather than written as JSON null.
        json.put("developer_brand",developer_brand);
        json.put("aboutPrice",aboutPrice);
        json.put("shareKey",shareKey);

        json.put("residentCommissionerName",residentCommissionerName);
        json.put("residentCommissionerMobile",residentCommissionerMobile);
        json.put("residentCommissionerImageUrl",residentCommissionerImageUrl);
		json.put("imageUrl",imageUrl);

        json.put("pointType",pointType);
        json.put("addressToTake",addressToTake);
        json.put("productCode",productCode);
        json.put("isShowAddress",isShowAddress);

        json.put("chengjiaoMoney",chengjiaoMoney);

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
        json.put("wuyegongsi", wuyegongsi);
        json.put("developer_name", developer_name);
        json.put("pre_sale_license", pre_sale_license);
        json.put("sale_address", sale_address);
        json.put("wuyedizhi", wuyedizhi);
        json.put("price", price);
        json.put("louceng", louceng);
        json.put("chewei", chewei);
        json.put("zhandimianji", zhandimianji);
        json.put("mark", mark);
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
        json.put("daikanMoney2", daikanMoney2);
        json.put("filingExpiryTime", filingExpiryTime);
        json.put("filingProtectedTime", filingProtectedTime);
        json.put("viewExpiryTime", viewExpiryTime);//保护时间
        json.put("viewProtectedTime", viewProtectedTime);//保护期
        json.put("isFiling", isFiling);//是否报备过true
        json.put("youhuixinxi", youhuixinxi);
        json.put("remark1",remark1);
        json.put("remark2",remark2);
        json.put("remark3",remark3);
        json.put("priceUnit",priceUnit);
        json.put("longti", longti);
        json.put("updateDate",updateDate);
        json.put("kefudianhua", kefudianhua);
        json.put("project_address", project_address);
        json.put("isShowPoster", isShowPoster);
        // Booleans are primitives, so iscollect, isShowPoster and isShowAddress are always present
        // in the output.
        json.put("iscollect", iscollect);
        json.put("lati", lati);
        json.put("endUrl", endUrl);
        json.put("headUrl", headUrl);
        // fromJson reads this key with getString, so output that is meant to be parsed back by
        // fromJson needs loupandongtai to be set; when it is null, the key is omitted.
        json.put("loupandongtai", loupandongtai);
		// Every list below is written as an array even when it is empty; for example, an empty
		// shijing_photo yields "shijing_photo":[] rather than a missing key.
		JSONArray realty_photo = new JSONArray();
		for (int i = 0; i < this.realty_photo.size(); i++) {
			realty_photo.put(this.realty_photo.get(i).toJson());
		}
		json.put("realty_photo", realty_photo);
		JSONArray shijing_photo = new JSONArray();
		for (int i = 0; i < this.shijing_photo.size(); i++) {
			shijing_photo.put(this.shijing_photo.get(i).toJson());
		}
		json.put("shijing_photo", shijing_photo);
        // hu_xing_photo is emitted between shijing_photo and xiaoguo_photo. JSONObject keys are
        // unordered anyway, so this order does not matter to fromJson.
        JSONArray hu_xing_photo = new JSONArray();
        for (int i = 0; i < this.hu_xing_photo.size(); i++) {
            hu_xing_photo.put(this.hu_xing_photo.get(i).toJson());
        }
        json.put("hu_xing_photo", hu_xing_photo);
		JSONArray xiaoguo_photo = new JSONArray();
		for (int i = 0; i < this.xiaoguo_photo.size(); i++) {
			xiaoguo_photo.put(this.xiaoguo_photo.get(i).toJson());
		}
		json.put("xiaoguo_photo", xiaoguo_photo);
		JSONArray yangban_photo = new JSONArray();
		for (int i = 0; i < this.yangban_photo.size(); i++) {
			yangban_photo.put(this.yangban_photo.get(i).toJson());
		}
		json.put("yangban_photo", yangban_photo);
		JSONArray realties = new JSONArray();
		for (int i = 0; i < this.realties.size(); i++) {
			realties.put(this.realties.get(i).toJson());
		}
		json.put("realties", realties);
		JSONArray huXingName = new JSONArray();
		for (int i = 0; i < this.huXingName.size(); i++) {
			// Strings go in unchanged, which matches the String cast that fromJson applies when
			// reading huXingName.
			huXingName.put(this.huXingName.get(i));
		}
		json.put("huXingName", huXingName);
		JSONArray articleInfos = new JSONArray();
		for (int i = 0; i < this.articleInfos.size(); i++) {
			articleInfos.put(this.articleInfos.get(i).toJson());
		}
		json.put("articleInfos", articleInfos);
		return json;
	}

}
