/*
 * Holds one brand, company or log record read from a server JSON object through fromJson.
 * CompanyDao.getLogs builds one per element of the reply's data array and collects them in
 * companyInfos. Its public fields are filled directly and have no behaviour of their own.
 */
package com.belvovia.activity.company;

import java.io.Serializable;

import org.json.JSONObject;

// 公司数据
public class CompanyInfo implements Serializable {

	public String areaId; // 区域ID
	public String parentName; // 上级名字
	public int contractType; // 合同类型
	public String brandAreaName; // 区域名字
	public String enterpriseApUrl;
	public String name; // 品牌名字
	public String address; // 地址
	public String frontIdCard;
	public String reverseIdCard;
	public String photo;
	public String specialProofs;
	public String createDate;
	public String admin; // 管理人
	public String phone; // 联系电话
	public int count;
	public String price;
	public String incomeName;
	public String incomeBlank;
	public String incomeId;
	public String areaName;// 城市名字
	public String remark;// 备注
	public String companyName; // 公司名字
	public String openBlank; // 开户行
	public String bankAccount; // 银行账号
	public String date; // 时间
	public int brandStatus; // 品牌状态
	public String url;
	public String adminName; // 账号名字
	public String adminTel; // 账号电话
	public String brandId; // 公司ID
	public String brandName; // 公司名字
	public int brandType; // 品牌类型
	public int admintype;

	/**
	 * Returns null for a null object. Otherwise it reads every field with opt getters, so a
	 * missing key never throws.
	 */
	public static CompanyInfo fromJson(JSONObject json) {

		if (json == null) {
			return null;
		}

		CompanyInfo account = new CompanyInfo();

		// A missing int key becomes 0 and a missing String key becomes an empty string. optInt
		// also parses numeric strings, so "3" gives 3 and "abc" gives 0.
		account.contractType = json.optInt("contractType");
		account.areaId = json.optString("areaId");
		account.parentName = json.optString("parentName");
		account.brandAreaName = json.optString("brandAreaName");
		account.enterpriseApUrl = json.optString("enterpriseApUrl");
		account.name = json.optString("name");
		account.address = json.optString("address");
		account.frontIdCard = json.optString("frontIdCard");
		account.reverseIdCard = json.optString("reverseIdCard");
		account.photo = json.optString("photo");
		account.specialProofs = json.optString("specialProofs");
		account.createDate = json.optString("createDate");
		account.admin = json.optString("admin");
		account.phone = json.optString("phone");
		account.count = json.optInt("count");
		account.price = json.optString("price");
		account.incomeName = json.optString("incomeName");
		account.incomeBlank = json.optString("incomeBlank");
		account.incomeId = json.optString("incomeId");
		account.areaName = json.optString("areaName");
		account.remark = json.optString("remark");
		account.companyName = json.optString("companyName");
		account.openBlank = json.optString("openBlank");
		account.bankAccount = json.optString("bankAccount");
		account.date = json.optString("date");
		account.brandStatus = json.optInt("brandStatus");
		account.adminName = json.optString("adminName");
		account.adminTel = json.optString("adminTel");
		account.brandId = json.optString("brandId");
		account.brandName = json.optString("brandName");
		account.brandType = json.optInt("brandType");
		account.admintype = json.optInt("admintype");
		// url is read last; field order has no effect, since each key is read on its own.
		account.url = json.optString("url");

		return account;
	}
}
