/*
 * Loads the current user's customer list from the server into customerList and falls back to a
 * per-user cache file when the request fails; it also deletes customers by id. Both requests send
 * the session and their parameters as one JSON string in the form field "json". Each reports
 * through the base callback and OnMessageResponse. The most recently constructed instance is
 * reachable through the static getInstance.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.Customer;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListDAO extends BaseModel{
	/**
	 * Set by the constructor, so getInstance returns null until one is created and the latest one
	 * after that.
	 */
	private static CustomerListDAO instance = null;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private Context context;
	public List<Customer> customerList;
	private String cacheFileName;

	private static final String CUSTOMER_ID = "id";
	
	public static CustomerListDAO getInstance(){
		return instance;
	}

	public CustomerListDAO(Context context) {
		super(context);
		// The cache name is "customer" plus the uid with no separator, e.g. "customer42", and it
		// is fixed at construction.
		cacheFileName = "customer" + Session.getInstance().uid;
		customerList = new ArrayList<Customer>();
		instance = this;
		this.context = context;
		// The preferences file "userInfo" supplies the saved sid and uid when the session has
		// none.
		shared = this.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}
	
	public void findList(long type){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status ){
				CustomerListDAO.this.callback(url, jo, status);
				// With no reply body, the cached list is loaded and listeners are still notified,
				// receiving the null body.
				if ( jo == null ){
					
					try {
						readCacheData();
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						JSONArray data = jo.optJSONArray("data");
						// A missing data array leaves the list as it was, yet that list is still
						// written to the cache below.
						if(data != null){
							customerList.clear();
							for(int i = 0; i < data.length(); i++){
								Customer customer = Customer.fromJson(data.getJSONObject(i));
								customerList.add(customer);
							}
						}

						writeCacheData();
						OnMessageResponse(url, jo, status);
					}else{
						try {
							readCacheData();
							OnMessageResponse(url, jo, status);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		if (Session.sid == null || Session.uid == null){ // restore the session from saved preferences
			// Each absent saved value becomes an empty string, not null, so the check above no
			// longer matches afterwards.
			Session.sid = shared.getString("sid","");
			Session.uid = shared.getString("uid","");
		}
		
		JSONObject params = new JSONObject();
		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			params.put("session", session.toJson());
			params.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/customer/list").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Deletes one customer on the server. customerList is not changed here, and listeners hear
	 * only of success.
	 */
	public void deleteCustomerById(String id){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status ){
				CustomerListDAO.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		
		JSONObject params = new JSONObject();
		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			params.put("session", session.toJson());
			params.put("id", id);
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/customer/delete").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * Stores each customer's toJson form in one JSON array under cacheFileName; failures are only
	 * logged.
	 */
	public void writeCacheData(){
		try {
			JSONArray data = new JSONArray();
			for(int i = 0; i < customerList.size(); i++){
				data.put(customerList.get(i).toJson());
			}
			String json = data.toString();
			CacheUtil.getInstance(mContext).writeCacheData(json, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	public void readCacheData(){
		try {
			String json = CacheUtil.getInstance(mContext).readCacheData(cacheFileName);
			if (json != null) {
				JSONArray data = new JSONArray(json);
				// An empty cached array keeps the current list instead of clearing it.
				if(data.length() > 0){
					customerList.clear();
					for(int i = 0; i < data.length(); i++){
						Customer customer = Customer.fromJson(data.getJSONObject(i));
						customerList.add(customer);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
