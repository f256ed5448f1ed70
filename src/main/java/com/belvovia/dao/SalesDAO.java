/*
 * Fetches the user's earnings list page by page from the server, keeps it in memory and mirrors it
 * to a local cache named after the user id. getSalesList posts the session and a ten-item
 * pagination block. When the reply status has succeed equal to 1, its callback replaces or extends
 * salesList, records paginated and amount, writes the cache and then notifies listeners through
 * OnMessageResponse. readCacheData restores the same list and amount from that cache, so a screen
 * can be filled without a network reply. getphone is a separate request that stores a service
 * phone number in tel, choosing the session type from saved login preferences.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Sales;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益查询
 * 
 */
public class SalesDAO extends BaseModel {
	/**
	 * Shared by the network callback and the cache reader: a page 1 reply or a non-empty cache
	 * read replaces it, and later pages append to it.
	 */
	public ArrayList<Sales> salesList = new ArrayList<Sales>();
	private String cacheFileName;
	public static final int PAGE_COUNT = 10;
	public Paginated paginated;
	/**
	 * Taken from the sales field of the first list entry, and also stored in the cache header so
	 * it survives a restart.
	 */
	public String amount;
	/**
	 * Stays empty until getphone receives a successful reply.
	 */
	public String tel="";

	public SalesDAO(Context context) {
		super(context);
		// The cache name is fixed from the session uid at construction, so a later change of uid
		// does not change which file this instance uses.
		cacheFileName = "sales" + Session.getInstance().uid;
	}

	public void getSalesList(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Every response, including a null body, reaches the base class callback before
				// any parsing here.
				SalesDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						JSONArray array = jo.getJSONArray("data");

						// Only the first page resets the list; for example, replies to page 1 and
						// then page 2 with 10 entries each leave 20 entries.
						if (page == 1) {
							salesList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Sales sales = Sales.fromJson(array
										.getJSONObject(i));
								salesList.add(sales);
							}
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						if (salesList.size() > 0) {
						amount = salesList.get(0).sales;
						}
						// The cache is rewritten after every successful page, so it holds all
						// pages loaded so far, not just the latest one.
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());

		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		// method 1 is POST
		cb.url("/rs/baobei/saleslist").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	public void getphone() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SalesDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						tel = jo.optString("data");
						
						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		SharedPreferences shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		SharedPreferences sp = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		// The login type defaults to 1, which is the ordinary user session; any other stored value
		// sends the manager session instead.
		int type = sp.getInt("logininfor", 1);
		
		Map<String, Object> maps = new HashMap<String, Object>();
		if(type == 1) {
			Session session = Session.getInstance();
			// An existing sid with an empty uid is blanked, and a null sid is filled from the sid
			// saved in userInfo preferences; both edits change the singleton session, so they
			// persist after this call.
			if(session.sid != null && session.uid.equals("")){
				session.sid = "";
			}
			
			if(session.sid == null){
				session.sid = shared.getString("sid", "");
			}
	
			JSONObject jo = new JSONObject();
			try {
				jo.put("session", session.toJson());
			} catch (JSONException e) {
			}
			maps.put("json", jo.toString());
			
		}else{
			ManagerSession session = ManagerSession.getInstance();
			if(session.sid != null && session.uid.equals("")){
				session.sid = "";
			}
			
			if(session.sid == null){
				session.sid = shared.getString("sid", "");
			}
	
			JSONObject jo = new JSONObject();
			try {
				jo.put("session", session.toJson());
			} catch (JSONException e) {
			}
			maps.put("json", jo.toString());
		}
		cb.url("/rs/area/getAreaCustomerServiceTel.jhtml").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < salesList.size(); i++) {
				array.put(salesList.get(i).toJson());
			}
			// For example, amount 120 and two entries are written as amount=120|[{...},{...}]; a
			// null amount is written as the text null.
			String str = "amount="+amount+"|" + array.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(str, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean readCacheData() {
		boolean isSuccess = false;
		try {
			CacheUtil.getInstance(mContext);
			String str = CacheUtil.readCacheData(cacheFileName);
			if (str != null) {
				// cache format: "amount=<amount>|<json array>"
				int i = str.indexOf("|");
				// Skips the seven characters of amount= and reads up to the first bar; with no
				// bar, indexOf returns -1, substring throws, and the catch leads to a false
				// result.
				String s = str.substring(7, i);
				String s1 = str.substring(i+1);
				// amount is set before the array check, so a cached empty list still updates
				// amount while the method returns false.
				amount = s;
				JSONArray array = new JSONArray(s1);
				if (array.length() > 0) {
					salesList.clear();
					for (int j = 0; j < array.length(); j++) {
						Sales sales = Sales
								.fromJson(array.getJSONObject(j));
						salesList.add(sales);
					}

					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
