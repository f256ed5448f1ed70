/*
 * Holds company, bank and address text fields, filled from a JSON object by fromJson and
 * persistable through its Model base.
 */
package com.belvovia.activity.yongjin;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeBankModelBean extends Model implements Serializable {
    //注册公司名称
    //纳税人识别号
    //注册地址
    //联系电话
    //开户行   银行支行
    //银行账号
    public String commission;
    public String companyName;
    public String taxpayerNumber;
    public String registeredAddress;
    public String tel;
    public String openBlank;
    public String bankAccount;
    public String address;
    public String addressee;
    public String addressPhone;


    /**
     * Returns null for a null object. optString gives the empty string for a missing key, so
     * commission through bankAccount stay empty when absent. address, addressee and addressPhone
     * are replaced by one fixed placeholder string whenever TextUtil.isEmpty reports them empty.
     */
    public static IncomeBankModelBean fromJson(JSONObject paramJSONObject) throws JSONException {
        if (paramJSONObject == null)
            return null;
        IncomeBankModelBean modelBean = new IncomeBankModelBean();
        modelBean.commission = paramJSONObject.optString("commission");
        modelBean.companyName = paramJSONObject.optString("companyName");
        modelBean.taxpayerNumber = paramJSONObject.optString("taxpayerNumber");
        modelBean.registeredAddress = paramJSONObject.optString("registeredAddress");
        modelBean.tel = paramJSONObject.optString("tel");
        modelBean.openBlank = paramJSONObject.optString("openBlank");
        modelBean.bankAccount = paramJSONObject.optString("bankAccount");
        modelBean.address = paramJSONObject.optString("address");
        // Once the placeholder replaces an empty value, a missing field and one that already held
        // that same text look identical to callers.
        if (TextUtil.isEmpty(modelBean.address)) {
            modelBean.address = "暂无";
        }
        modelBean.addressee = paramJSONObject.optString("addressee");
        if (TextUtil.isEmpty(modelBean.addressee)) {
            modelBean.addressee = "暂无";
        }
        modelBean.addressPhone = paramJSONObject.optString("addressPhone");
        if (TextUtil.isEmpty(modelBean.addressPhone)) {
            modelBean.addressPhone = "暂无";
        }
        return modelBean;
    }
}
