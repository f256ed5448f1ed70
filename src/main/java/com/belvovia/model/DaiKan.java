/*
 * Holds one viewing record and converts it between a JSONObject and public fields. fromJson copies
 * each key into its field, so an absent key leaves an empty string, 0 or false. toJson writes a
 * subset of the fields back under the same key names. Fields it does not write, such as
 * uploadView, baobeiId, isShowphone, evidence_urls and baobeizhuandaikanren, come back as defaults
 * if its output is parsed again by fromJson.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiKan extends Model implements Serializable{
    private static final long serialVersionUID = 1L;


    public String id;
    public String sn;
    public String customer_id;
    public String customer_name;
    public String customer_gender;
    public String customer_phone;
    public String customer_url;
    public String realty_id;
    public String realty_name;
    public String visit_time;
    public String create_time;
    public String limit_time;
    public String visit_content;
    public String evidence_url;
    public int status;
    public String customerIdsAndName; /*区分多个客户id和姓名 customerId:customerName分隔*/
    public int filingType; /**区分报备来源 用来区分工作台和消息提醒带看申请 0代表工作台 1代表消息提醒 2代表客户页面 */


    /**
     * fromJson never reads this flag and toJson never writes it, so it stays false until a caller
     * assigns it.
     */
    public boolean ishowview;//消息提醒使用
    public String productCategoryName; //C端的营销产品类型
    public boolean uploadView; //经纪人是否上传看房记录
    public boolean isCustomerDealReward; //该产品是否是一口价
    public String baobeizhuandaikanren;//该类型的报备来源
    public int isShowphone; //1显示全部电话，0显示最后四位
    public String baobeiId;
    public String evidence_urls;
    
    
    /**
     * json数据转DaiKan对象
     *
     * @param jObj
     * @return
     * @throws JSONException
     */
    public static DaiKan fromJson(JSONObject jObj) throws JSONException {
        // A null object gives a null record rather than an empty one, so callers must check the
        // result before using it.
        if (jObj == null) {
            return null;
        }
        DaiKan daiKan = new DaiKan();
        daiKan.uploadView = jObj.optBoolean("uploadView");
        daiKan.baobeiId = jObj.optString("baobeiId");
        // The JSON key is "isShowPhone" with a capital P. When it is absent, optInt yields 0,
        // which the field comment treats as showing only the last four digits.
        daiKan.isShowphone = jObj.optInt("isShowPhone");
        daiKan.isCustomerDealReward = jObj.optBoolean("isCustomerDealReward");
        daiKan.productCategoryName = jObj.optString("productCategoryName");
        daiKan.baobeizhuandaikanren = jObj.optString("baobeizhuandaikanren");
        daiKan.id = jObj.optString("id");
        daiKan.sn = jObj.optString("sn");
        daiKan.customer_id = jObj.optString("customer_id");
        daiKan.customer_name = jObj.optString("customer_name");
        daiKan.customer_gender = jObj.optString("customer_gender");
        daiKan.customer_phone = jObj.optString("customer_phone");
        daiKan.customer_url = jObj.optString("customer_url");
        daiKan.realty_id = jObj.optString("realty_id");
        daiKan.realty_name = jObj.optString("realty_name");
        daiKan.visit_time = jObj.optString("visit_time");
        daiKan.create_time = jObj.optString("create_time");
        daiKan.limit_time = jObj.optString("limit_time");
        // Only visit_content passes through Util.dealNullString. The other strings are stored
        // exactly as optString returns them.
        daiKan.visit_content = Util.dealNullString(jObj.optString("visit_content"));
        daiKan.evidence_url = jObj.optString("evidence_url");
        // Replaces the literal text "null" with an empty string, so a viewer sees no URL instead
        // of the word. evidence_urls gets the same check below.
        if("null".equals(daiKan.evidence_url)){
            daiKan.evidence_url="";
        }
        daiKan.status = jObj.optInt("status");
        daiKan.customerIdsAndName = jObj.optString("customerIdsAndName");
        daiKan.filingType =  jObj.optInt("filingType");
        daiKan.evidence_urls =  jObj.optString("evidence_urls");
        if("null".equals(daiKan.evidence_urls)){
            daiKan.evidence_urls="";
        }

        return daiKan;
    }



    /**
     * 将实体转化为JSONObject
     * @return
     */
    public JSONObject toJson() throws JSONException {
        // A field that is still null adds no key here, because JSONObject.put with a null value
        // stores no mapping. fromJson then reads that key as an empty string, so a null
        // customer_phone comes back as "".
        JSONObject jObj = new JSONObject();
        jObj.put("id", this.id);
		jObj.put("sn", this.sn);
		jObj.put("isCustomerDealReward", this.isCustomerDealReward);
		jObj.put("productCategoryName", this.productCategoryName);
		jObj.put("customer_id", this.customer_id);
		jObj.put("customer_name", this.customer_name);
		jObj.put("customer_gender", this.customer_gender);
		jObj.put("customer_phone", this.customer_phone);
		jObj.put("customer_url", this.customer_url);
		jObj.put("realty_id", this.realty_id);
		jObj.put("realty_name", this.realty_name);
		jObj.put("visit_time", this.visit_time);
		jObj.put("create_time", this.create_time);
		jObj.put("limit_time", this.limit_time);
		jObj.put("visit_content", this.visit_content);
		jObj.put("evidence_url", this.evidence_url);
		jObj.put("status", this.status);
		jObj.put("customerIdsAndName", this.customerIdsAndName);
        jObj.put("filingType",this.filingType);

        return jObj;
    }


}
