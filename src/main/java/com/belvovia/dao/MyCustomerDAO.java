/*
 * Posts requests that include the session and collects their replies. getHaiList pages a fixed
 * endpoint into myCustomerlist, while postList and postObj post to any url the caller gives, with
 * body fields copied from a map. Each method adds the Session to the JSON body, sends it as the
 * json form field with a progress dialog, and in its callback passes the reply to the base class
 * before checking status.succeed. Only getHaiList parses rows; the two generic methods leave the
 * data for listeners to read from the reply handed to OnMessageResponse.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.model.Customer;
import com.belvovia.model.MyCustomerBean;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerDAO extends BaseModel {
	
	/**
	 * Rows per page for getHaiList and postList.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Paging info, replaced by getHaiList and postList on each successful reply.
	 */
	public Paginated paginated;
	public boolean isShowHouse = false;
	public List<MyCustomerBean> myCustomerlist = new ArrayList<MyCustomerBean>();

	public MyCustomerDAO(Context context) {
		super(context);
	}

	/**
	 * houseId is sent as id. A pageFlag of 1 clears myCustomerlist on success and later pages
	 * append, so two full pages leave twenty rows.
	 */
	public void getHaiList(final int pageFlag, String houseId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCustomerDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						if (pageFlag == 1) {
							myCustomerlist.clear();
						}
						JSONArray array = jo.optJSONArray("data");
						// An empty page still replaces paginated and notifies listeners.
						if (null != array && array.length() > 0) {
							Gson gson = new Gson();
							List<MyCustomerBean> list = gson.fromJson(array.toString(), new TypeToken<List<MyCustomerBean>>() {
							}.getType());
							myCustomerlist.addAll(list);
						}
						MyCustomerDAO.this.paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = pageFlag;
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			jo.put("id", houseId);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/home/myActivityEntry").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Pages like getHaiList, but no rows are stored here; only paginated is updated, and listeners
	 * read the rows from the reply.
	 */
	public void postList(final String url,final int pageFlag, final Map<Object,Object> postMap) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCustomerDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						MyCustomerDAO.this.paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = pageFlag;
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			// Only entries with String keys are copied, each value as its toString text. A null
			// value throws NullPointerException, which the JSONException catch does not stop. A
			// key named session or pagination overwrites that field.
			if(postMap != null) {
				for (Map.Entry<Object, Object> maprEntry : postMap.entrySet()) {
				    if(maprEntry.getKey() instanceof String) {
				    	jo.put(maprEntry.getKey().toString(), maprEntry.getValue().toString());
				    }
				}
			}
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Sends the session and the map fields only, with no pagination.
	 */
	public void postObj(final String url,final Map<Object,Object> map) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MyCustomerDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", session.toJson());
			if(map != null) {
				for (Map.Entry<Object, Object> maprEntry : map.entrySet()) {
					// A Customer value becomes a nested JSON object through toJson whatever its
					// key type; any other value needs a String key and is sent as its toString
					// text. For example, a map of name to a string and owner to a Customer gives a
					// flat name field plus an owner object.
					if(maprEntry.getValue() instanceof Customer) {
						 jo.put(maprEntry.getKey().toString(), ((Customer)maprEntry.getValue()).toJson());
					} else if(maprEntry.getKey() instanceof String) {
				    	jo.put(maprEntry.getKey().toString(), maprEntry.getValue().toString());
				    }
				}
			}
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
}
