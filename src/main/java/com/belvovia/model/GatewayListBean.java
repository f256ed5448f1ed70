/*
 * Holds a named entry with a numeric id and a grade flag, and maps it to and from JSON under the
 * keys id, name and grade.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayListBean extends Model implements Serializable{

    public Long id; //1,"楼盘
    public String name;
    public int grade;  /**是否有二级  0没有下级了  1有下级*/

    /**
     * There is no null check, so jObj must be non-null. An absent id becomes 0L through optLong,
     * so id is never null right after parsing.
     */
    public static GatewayListBean formJson(JSONObject jObj) throws JSONException {

    	GatewayListBean bean = new GatewayListBean();
        bean.id = jObj.optLong("id");
        bean.name = jObj.optString("name");
        bean.grade = jObj.optInt("grade");
        return bean;
    }

    /**
     * 将实体转化为JSONObject
     * @return
     */
    public JSONObject toJson() throws JSONException {

        JSONObject jObj = new JSONObject();
        jObj.put("id", this.id);
        jObj.put("name",this.name);
        jObj.put("grade",this.grade);

        return jObj;
    }

}
