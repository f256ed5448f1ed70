/*
 * Holds a brand entry, a numeric id and its text, and converts it to and from JSON.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBrandsBean extends Model implements Serializable {

	public Long id;
	public String text;
	public static GetBrandsBean fromJosn(JSONObject jObj) throws JSONException {
		if (jObj == null) {
			return null;
		}
		GetBrandsBean be=new GetBrandsBean();
		be.id=jObj.optLong("id");
		// text is read with getString, so a missing "text" key throws JSONException and no bean is
		// returned. A missing id only becomes 0.
		be.text=jObj.getString("text");
		return be;
	}
    /**
     * 将实体转化为JSONObject
     * @return
     */
    public JSONObject toJosn() throws JSONException {
        JSONObject jObj = new JSONObject();
       
        jObj.put("id", this.id);
        jObj.put("text", this.text);
        
        return jObj;
    }
}
