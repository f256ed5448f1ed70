/*
 * Holds paging figures as ints read from a JSON object and written back under the same five keys.
 * Each missing or non-numeric value becomes 0, so a reply without paging data yields a bean of all
 * zeros rather than null.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Paginated extends Model
{
    public int isMore;
    public int pageNumber;
    public int pageSize;
    public int totalPage;
    public int totalRow;

    public static Paginated fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        Paginated bean = new Paginated();
        bean.isMore = json.optInt("isMore");
        bean.pageNumber = json.optInt("pageNumber");
        bean.pageSize = json.optInt("pageSize");
        bean.totalPage = json.optInt("totalPage");
        bean.totalRow = json.optInt("totalRow");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("isMore", this.isMore);
        json.put("pageNumber", this.pageNumber);
        json.put("pageSize", this.pageSize);
        json.put("totalPage", this.totalPage);
        json.put("totalRow", this.totalRow);
        return json;
    }
}
