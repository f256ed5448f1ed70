/*
 * Converts paging state between JSON and int fields: whether more data exists, the page number and
 * size, and the total page and row counts. The same five keys are used in each direction.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPaginated extends Model {
	public int isMore; // 是否有更多数据
	public int pageNumber;// 页面编号
	public int pageSize;// 页面记录数
	public int totalPage;// 总页数
	public int totalRow;// 总记录数

	public static ManagerPaginated fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerPaginated entity = new ManagerPaginated();

		// isMore is an int, not a boolean. optInt gives 0 when the key is missing, and the same
		// holds for all five values read here.
		entity.isMore = json.optInt("isMore");
		entity.pageNumber = json.optInt("pageNumber");
		entity.pageSize = json.optInt("pageSize");
		entity.totalPage = json.optInt("totalPage");
		entity.totalRow = json.optInt("totalRow");

		return entity;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("isMore", isMore);
		json.put("pageNumber", pageNumber);
		json.put("pageSize", pageSize);
		json.put("totalPage", totalPage);
		json.put("totalRow", totalRow);

		return json;
	}
}
