/*
 * Holds one filter option, a tag or an area, and converts it to and from JSON. Both directions use
 * the same seven keys, so a parsed option written back by toJson keeps those values.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Filter  extends Model implements Serializable{


	private static final long serialVersionUID = 1L;

	public String keywords;       //属性或产品的名称
    public int tag_id; //属性tag_id
    public int selectable; //属性是否可选中,1为可以选中(默认一个都没有选择),0为不能选中(默认是优选条件)
    public String areaId;//查询区域也需要
    public String areaName;
    /**
     * fromJson never reads this field and toJson never writes it, so it holds a value only when a
     * caller sets it.
     */
    public String parentId;
	public String grade;
	public int size;

    public static Filter fromJson(JSONObject jObj) throws JSONException {
        // A null object gives null. An absent selectable parses as 0, which the field comment
        // calls the non-selectable case, and an absent size is 0.
        if (jObj == null) {
            return null;
        }
        Filter filter = new Filter();
        filter.keywords = jObj.optString("keywords");
        filter.tag_id = jObj.optInt("tag_id");
        filter.selectable = jObj.optInt("selectable");
        filter.areaId = jObj.optString("areaId");
        filter.areaName = jObj.optString("areaName");
		filter.grade = jObj.optString("grade");
		filter.size = jObj.optInt("size");
        return filter;
    }

    /**
     * 将实体转化为JSONObject
     * @return
     */
    public JSONObject toJson() throws JSONException {
        // A null areaId or areaName adds no key, because put with a null value stores no mapping.
        // fromJson then turns such a field into "".
        JSONObject jObj = new JSONObject();
        jObj.put("keywords", this.keywords);
        jObj.put("tag_id", this.tag_id);
        jObj.put("selectable",this.selectable);
        jObj.put("areaId",this.areaId);
        jObj.put("areaName",this.areaName);
		jObj.put("grade",this.grade);
		jObj.put("size",this.size);
        return jObj;
    }


}
