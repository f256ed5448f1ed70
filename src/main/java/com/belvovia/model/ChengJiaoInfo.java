/*
 * Holds one deal record that fromJson fills from a JSON object and toJson writes back under the
 * same keys; it extends Model and is Serializable. fromJson reads almost every key with the
 * lenient opt* getters, so a missing key becomes "", 0, false or null, and the three audit fields
 * are forced to "-" when empty. toJson writes every field, and JSONObject.put drops a key whose
 * value is null, so a null zongjia or danjia leaves its key out and comes back null on the next
 * fromJson. Output from toJson parses again only when viewMan and viewTel are non-null.
 */
package com.belvovia.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengJiaoInfo extends Model implements Serializable
{
    
    /**
     * Fixed at 1L; changing it stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;
    
    public String viewMan;
    
    public String viewTel;
    
    public boolean isShowCharge;
    
    public String id;
    
    /** 物业 id realty_id realty_name fanghao */
    public String realty_id;
    
    public String realty_name;
    
    public String fanghao;
    
    /** 客户 customer_id customer_name customer_phone customer_url */
    public String customer_id;
    
    public String customer_name;
    
    public String customer_gender;
    
    public String customer_phone;
    
    public String customer_url;
    
    /** 交易日期 deal_date */
    public String deal_date;
    
    /** 总价 zongjia 房屋户型 huxing 付款方式 fukuan 建筑面积 mianji */
    public BigDecimal zongjia;
    
    public String huxing;
    
    public String fukuan;
    
    public String mianji;
    
    /** 佣金 yongjin 佣金比例 yongjinbili 总佣金 zongyongjin 单价 danjia */
    public Double yongjin;
    
    /**
     * Like yongjin and zongyongjin, this is boxed but never null after fromJson, which falls back
     * to 0.0 for a missing or non-numeric value.
     */
    public Double yongjinbili;
    
    public Double zongyongjin;
    
    public BigDecimal danjia;
    
    /** 带看 id daikan_id */
    public String daikan_id;
    
    /**
     * Travels under the JSON key "daikansn", without the underscore, in both fromJson and toJson,
     * so the two stay in step.
     */
    public String daikan_sn;
    
    public String sn;
    
    /** 审核人id audit_id audit_name audit_content audit_time */
    public String audit_id;
    
    public String audit_name;
    
    public String audit_content;
    
    public String audit_time;
    
    /** 状态 status */
    public int status;
    
    public String evidence_url;// 图片
    
    public String customerIdsAndName;// id_姓名,id_姓名
    
    public String baobei_create_time;// 报备时间
    
    public String baobei_audit_time;// 报备审核时间
    
    public String baobei_id;
    
    public String daikanzhuanchengjiaoren;
    
    public String daikan_create_time;// 带看时间
    
    public String daikan_audit_time;// 带看审核时间
    
    /**
     * Becomes 0 when the key is missing or not numeric.
     */
    public int filingType;// 是否有报备
    
    public String customerRealName;
    
    public String evidence_urls;// 合同图片
    
    /**
     * Returns null for null input. Most keys fall back to defaults when missing, but viewMan and
     * viewTel must be present, and zongjia and danjia, when not empty, must hold numeric text.
     */
    public static ChengJiaoInfo fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        ChengJiaoInfo info = new ChengJiaoInfo();
        
        info.baobei_create_time = jsonObject.optString("baobei_create_time");
        info.baobei_audit_time = jsonObject.optString("baobei_audit_time");
        info.daikan_audit_time = jsonObject.optString("daikan_audit_time");
        info.daikan_create_time = jsonObject.optString("daikan_create_time");
        info.daikanzhuanchengjiaoren = jsonObject.optString("daikanzhuanchengjiaoren");
        info.baobei_id = jsonObject.optString("baobei_id");
        
        info.id = jsonObject.optString("id");
        
        info.sn = jsonObject.optString("sn");
        // optBoolean gives false for a missing key and also accepts the strings "true" and "false"
        // in any case.
        info.isShowCharge = jsonObject.optBoolean("isShowCharge");
        
        // getString throws JSONException for a missing key, so the object built so far is dropped
        // and the caller gets the exception instead of a partial record.
        info.viewMan = jsonObject.getString("viewMan");
        info.viewTel = jsonObject.getString("viewTel");
        
        info.realty_id = jsonObject.optString("realty_id");
        info.realty_name = jsonObject.optString("realty_name");
        info.fanghao = jsonObject.optString("fanghao");
        
        info.customer_id = jsonObject.optString("customer_id");
        info.customer_name = jsonObject.optString("customer_name");
        info.customer_gender = jsonObject.optString("customer_gender");
        info.customer_phone = jsonObject.optString("customer_phone");
        info.customer_url = jsonObject.optString("customer_url");
        
        info.deal_date = jsonObject.optString("deal_date");
        // A missing key gives "", which leaves the value null. Non-numeric text is rejected with
        // NumberFormatException, which is not a JSONException. For example, "1250000" parses and
        // "" gives null. The same applies to danjia.
        String zongjiaText = jsonObject.optString("zongjia");
        info.zongjia = TextUtil.isEmpty(zongjiaText) ? null : new BigDecimal(zongjiaText);
        info.huxing = jsonObject.optString("huxing");
        info.fukuan = jsonObject.optString("fukuan");
        info.mianji = jsonObject.optString("mianji");
        
        // optDouble with fallback 0 also parses numeric strings, so "2.5" gives 2.5, while a
        // missing key or "abc" gives 0.0. The result is autoboxed, so these three fields are never
        // null here, unlike zongjia and danjia.
        info.yongjin = jsonObject.optDouble("yongjin", 0);
        info.yongjinbili = jsonObject.optDouble("yongjinbili", 0);
        info.zongyongjin = jsonObject.optDouble("zongyongjin", 0);
        String danjiaText = jsonObject.optString("danjia");
        info.danjia = TextUtil.isEmpty(danjiaText) ? null : new BigDecimal(danjiaText);
        
        info.daikan_id = jsonObject.optString("daikan_id");
        info.daikan_sn = jsonObject.optString("daikansn");
        
        info.audit_id = jsonObject.optString("audit_id");
        // An empty result is replaced by "-", and the same is done for audit_content and
        // audit_time, so after fromJson these three are never empty and toJson writes "-" back.
        info.audit_name = Util.dealNullString(jsonObject.optString("audit_name"));
        if (TextUtil.isEmpty(info.audit_name))
        {
            info.audit_name = "-";
        }
        info.audit_content = Util.dealNullString(jsonObject.optString("audit_content"));
        if (TextUtil.isEmpty(info.audit_content))
        {
            info.audit_content = "-";
        }
        info.audit_time = Util.dealNullString(jsonObject.optString("audit_time"));
        if (TextUtil.isEmpty(info.audit_time))
        {
            info.audit_time = "-";
        }
        
        // optInt gives 0 for a missing or non-numeric key and accepts numeric strings such as "2".
        info.status = jsonObject.optInt("status");
        
        info.evidence_url = jsonObject.optString("evidence_url");
        
        info.customerIdsAndName = jsonObject.optString("customerIdsAndName");
        
        info.filingType = jsonObject.optInt("filingType");
        
        info.customerRealName = jsonObject.optString("customerRealName");
        info.evidence_urls = jsonObject.optString("evidence_urls");
        return info;
    }
    
    /**
     * Null fields are left out of the result. zongjia and danjia go in as BigDecimal, so a value
     * of 1250000 is written as a number whose text fromJson turns back into a BigDecimal.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        
        jsonObject.put("baobei_create_time", baobei_create_time);
        jsonObject.put("baobei_audit_time", baobei_audit_time);
        jsonObject.put("daikan_audit_time", daikan_audit_time);
        jsonObject.put("daikanzhuanchengjiaoren", daikanzhuanchengjiaoren);
        jsonObject.put("daikan_create_time", daikan_create_time);
        // This repeats the put two lines above; put replaces the value for an existing key, so the
        // output still has a single daikanzhuanchengjiaoren entry.
        jsonObject.put("daikanzhuanchengjiaoren", daikanzhuanchengjiaoren);
        
        jsonObject.put("sn", sn);
        jsonObject.put("isShowCharge", isShowCharge);
        // If viewMan or viewTel is null, its key is omitted, and fromJson on this output then
        // throws JSONException from getString.
        jsonObject.put("viewMan", viewMan);
        jsonObject.put("viewTel", viewTel);
        jsonObject.put("realty_id", realty_id);
        jsonObject.put("realty_name", realty_name);
        jsonObject.put("fanghao", fanghao);
        jsonObject.put("customer_id", customer_id);
        jsonObject.put("customer_name", customer_name);
        jsonObject.put("customer_gender", customer_gender);
        jsonObject.put("customer_phone", customer_phone);
        jsonObject.put("customer_url", customer_url);
        
        jsonObject.put("deal_date", deal_date);
        jsonObject.put("zongjia", zongjia);
        jsonObject.put("huxing", huxing);
        jsonObject.put("fukuan", fukuan);
        jsonObject.put("mianji", mianji);
        
        jsonObject.put("yongjin", yongjin);
        jsonObject.put("yongjinbili", yongjinbili);
        jsonObject.put("zongyongjin", zongyongjin);
        jsonObject.put("danjia", danjia);
        
        jsonObject.put("daikan_id", daikan_id);
        jsonObject.put("daikansn", daikan_sn);
        
        jsonObject.put("audit_id", audit_id);
        jsonObject.put("audit_name", audit_name);
        jsonObject.put("audit_content", audit_content);
        jsonObject.put("audit_time", audit_time);
        
        // status and filingType are primitives, so they are always written, 0 included.
        jsonObject.put("status", status);
        
        jsonObject.put("evidence_url", evidence_url);
        
        jsonObject.put("customerIdsAndName", customerIdsAndName);
        
        jsonObject.put("baobei_id", baobei_id);
        jsonObject.put("filingType", filingType);
        jsonObject.put("customerRealName", customerRealName);
        jsonObject.put("evidence_urls", evidence_urls);
        
        jsonObject.put("id", id);
        
        return jsonObject;
    }
    
}
