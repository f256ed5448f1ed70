/*
 * Holds the detail view of one viewing and converts it between a JSONObject and public fields. It
 * carries filing, secondhand-deal and audit timestamps on top of the basic viewing data. fromJson
 * fills every field, with empty strings, 0 or false for absent keys, and replaces an empty audit
 * name, content or time with "-". toJson writes the core and audit fields back, but it leaves out
 * uploadView, isShowphone, baobeiId and evidence_urls.
 */
package com.belvovia.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带看详情
 * 
 */
public class DaiKanInfo  extends Model implements Serializable{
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
	/**
	 * After fromJson, audit_name, audit_content and audit_time hold "-" whenever TextUtil.isEmpty
	 * judged the parsed text empty. toJson writes that dash back out as the value.
	 */
	public String audit_id;
    public String audit_name;
    public String audit_content;
    public String audit_time;
    public String viewTel;
    public String viewMan;
    public String baobeiId;
    public String baobei_create_time;
    public String baobei_audit_time;
    public String baobeizhuandaikanren;
    public int filingType;
    public String evidence_urls;
    public int chengjiao_status; //0表示 报备带看 1四方确认带看 2是上传带看意见反馈
    public String chengjiao_audit_time;//二手房 带看审核时间
    public String chengjiao_create_time;//二手房带看报备时间
    public String customerIdsAndName;
    public boolean uploadView; //经纪人是否上传看房记录  不是空的话就是经纪人手动上传，hidden状态
    public int isShowphone; //1显示全部电话，0显示最后四位



    /**
     * json数据转DaiKanInfo对象
     * 
     * @param jObj
     * @return
     * @throws JSONException
     */
    public static DaiKanInfo fromJson(JSONObject jObj) throws JSONException {
        // A null object gives a null result instead of an empty detail, so callers must check
        // before reading fields.
        if (jObj == null) {
            return null;
        }
        DaiKanInfo daiKan = new DaiKanInfo();

        daiKan.uploadView = jObj.optBoolean("uploadView");
        // The key is spelled "isShowPhone". When it is absent the value is 0, which the field
        // comment treats as showing only the last four digits.
        daiKan.isShowphone = jObj.optInt("isShowPhone");
        // This key is all lower case, "baobeiid", unlike the "baobeiId" key that DaiKan.fromJson
        // reads. A response using the other spelling leaves baobeiId empty here.
        daiKan.baobeiId = jObj.optString("baobeiid");
        daiKan.chengjiao_create_time = jObj.optString("chengjiao_create_time");
        daiKan.chengjiao_audit_time = jObj.optString("chengjiao_audit_time");
        // When the key is absent this is 0, the plain filing viewing in the field comment's list.
        daiKan.chengjiao_status = jObj.optInt("chengjiao_status");
        daiKan.baobei_create_time = jObj.optString("baobei_create_time");
        daiKan.baobei_audit_time = jObj.optString("baobei_audit_time");
        daiKan.baobeizhuandaikanren = jObj.optString("baobeizhuandaikanren");
        daiKan.evidence_urls = jObj.optString("evidence_urls");
        // Replaces the literal text "null" with an empty string; evidence_url below gets the same
        // check.
        if("null".equals(daiKan.evidence_urls)){
            daiKan.evidence_urls="";
        }
        daiKan.filingType =  jObj.optInt("filingType");
        daiKan.id = jObj.optString("id");
        daiKan.viewTel = jObj.optString("viewTel");
        daiKan.viewMan = jObj.optString("viewMan");
        daiKan.sn = jObj.optString("sn");
        daiKan.customer_id = jObj.optString("customer_id");
        daiKan.customer_name = jObj.optString("customer_name");
        daiKan.customer_gender = jObj.optString("customer_gender");
        daiKan.customer_phone = jObj.optString("customer_phone");
        daiKan.customer_url = jObj.optString("customer_url");
        daiKan.realty_id = jObj.optString("realty_id");
        daiKan.realty_name = jObj.optString("realty_name");
        daiKan.visit_time = jObj.optString("visit_time");
        // Only visit_content and the three audit texts pass through Util.dealNullString. The other
        // strings keep what optString returned.
        daiKan.visit_content = Util.dealNullString( jObj.optString("visit_content"));
        daiKan.create_time = jObj.optString("create_time");
        daiKan.limit_time = jObj.optString("limit_time");
        daiKan.evidence_url = jObj.optString("evidence_url");
        if("null".equals(daiKan.evidence_url)){
        	daiKan.evidence_url="";
		}
        daiKan.status = jObj.optInt("status");
        daiKan.audit_id = jObj.optString("audit_id");
        // The audit text is cleaned first and only then tested, so the dash replaces whatever
        // Util.dealNullString turned into an empty value.
        daiKan.audit_name = Util.dealNullString( jObj.optString("audit_name"));
        if(TextUtil.isEmpty(daiKan.audit_name)){
            daiKan.audit_name = "-";
        }
        daiKan.audit_content = Util.dealNullString( jObj.optString("audit_content"));
        if(TextUtil.isEmpty(daiKan.audit_content)){
            daiKan.audit_content = "-";
        }
        daiKan.audit_time = Util.dealNullString( jObj.optString("audit_time"));
        if(TextUtil.isEmpty(daiKan.audit_time)){
            daiKan.audit_time = "-";
        }
        daiKan.customerIdsAndName = jObj.optString("customerIdsAndName");

        return daiKan;
    }

    /**
     * 将实体转化为JSONObject
     * @return
     */
    public JSONObject toJson() throws JSONException {
        // Writes the chengjiao and baobei timestamps first and then the core and audit keys. A
        // null field adds no key, because put with a null value stores no mapping.
        JSONObject jObj = new JSONObject();
        jObj.put("chengjiao_status", this.chengjiao_status);
        jObj.put("chengjiao_audit_time", this.chengjiao_audit_time);
        jObj.put("chengjiao_create_time", this.chengjiao_create_time);
        jObj.put("baobei_create_time", this.baobei_create_time);
        jObj.put("baobei_audit_time", this.baobei_audit_time);
        jObj.put("baobeizhuandaikanren", this.baobeizhuandaikanren);
        jObj.put("id",this.id);
        jObj.put("sn",this.sn);
        jObj.put("viewTel",this.viewTel);
        jObj.put("viewMan",this.viewMan);
        jObj.put("customer_id",this.customer_id);
        jObj.put("customer_name",this.customer_name);
        jObj.put("customer_gender",this.customer_gender);
        jObj.put("customer_phone",this.customer_phone);
        jObj.put("customer_url",this.customer_url);
        jObj.put("realty_id",this.realty_id);
        jObj.put("realty_name",this.realty_name);
        jObj.put("visit_time",this.visit_time);
        jObj.put("visit_content",this.visit_content);
        jObj.put("create_time",this.create_time);
        jObj.put("limit_time",this.limit_time);
        jObj.put("evidence_url",this.evidence_url);
        jObj.put("status",this.status);
        jObj.put("filingType",this.filingType);
        jObj.put("audit_id",this.audit_id);
        jObj.put("audit_name",this.audit_name);
        jObj.put("audit_content",this.audit_content);
        jObj.put("audit_time",this.audit_time);
        jObj.put("customerIdsAndName",this.customerIdsAndName);


        return jObj;
    }

    
}
