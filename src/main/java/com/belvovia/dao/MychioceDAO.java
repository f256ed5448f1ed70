/*
 * Fetches the signed-in user's coupon list one page at a time from a POST endpoint and merges each
 * page into lilist. getChioceList sends the form fields and returns at once. On a successful
 * status, its callback resets or extends lilist, records the server's total and the paging block,
 * writes the list to a per-user cache with writeCacheData, and then notifies listeners.
 * readCacheData can refill lilist from that same cache key. lilist is the state the callback and
 * readCacheData both replace.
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
import com.belvovia.model.LiQuan;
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

public class MychioceDAO extends BaseModel{
	private long count;
	public int couponCount;
	/**
	 * Accumulates across pages: page 1 empties it first and any other page appends, so loading
	 * page 1 then page 2 leaves both pages' items here.
	 */
	public List<LiQuan> lilist = new ArrayList<LiQuan>();
	public Paginated paginated;
	private String cacheFileName;
	public static final int PAGE_COUNT = 10;

	public MychioceDAO(Context context) {
		super(context);
		cacheFileName = "chioce" + Session.getInstance().uid;
	}

	/**
	 * The call returns at once. lilist, couponCount and paginated change only later, inside the
	 * callback, and only when the status succeeds.
	 */
	public void getChioceList(final int page,int type,String mobile) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
						 // The base-class callback runs before the null check, so it also sees
						 // requests that returned no JSON.
						 MychioceDAO.this.callback(url, jo, status);
						 if(jo == null){
								System.out.println("jo是 null");
								return;
							}
							try {
								Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
								// Only succeed == 1 changes state; any other status leaves lilist,
								// couponCount and paginated as they were and sends no
								// OnMessageResponse.
								if(resultStatus.succeed == 1){
									JSONObject data = jo.optJSONObject("data");
									JSONArray array = data.optJSONArray("list");
									// The total comes from the server's data.count, not from
									// lilist.size(); optInt gives 0 when the key is missing.
									couponCount=data.optInt("count");
									if(page == 1)
										lilist.clear();
									if(array != null && array.length() > 0){
										
										Gson gson = new Gson();
										 // The TypeToken keeps the generic List<LiQuan> type, so
										 // Gson builds LiQuan objects rather than plain maps.
										 lilist.addAll(gson.fromJson(array.toString(),
												 new TypeToken<List<LiQuan>>(){}.getType()));
										 System.out.println(lilist.size()+"lilist---------dedaxiao");
									}
									paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
									// The cache is written after the merge, so it holds every page
									// loaded so far, not just this one.
									writeCacheData();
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
		pagination.page = page;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile",mobile);
		params.put("page", ""+page);
		params.put("count", "80");
		params.put("type", ""+type);
		// 1 = POST
		cb.url("/rs/pay/myCoupon").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// aq shows the dialog while the request runs; the assignments in cb have not happened yet
		// when the next line runs.
		aq.progress(dialog.mDialog).ajax(cb);
		System.out.println(lilist.size()+"---------wwwwww----");
	}

	public void writeCacheData() {
		try {
			Gson gson = new Gson();
				String string=gson.toJson(lilist);
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			// The key is "lilist_" plus the session uid, so each user has a separate cache entry;
			// readCacheData reads the same key.
			CacheUtil.writeCacheData(string, "lilist_"+Session.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a cached string exists and decodes to at least one item. Once a
	 * string is found, lilist is cleared first, so a decode error leaves lilist empty and returns
	 * false.
	 */
	public boolean readCacheData(int message_id) {
		boolean returnValue = false;
		
		try {
			CacheUtil.getInstance(mContext);	
			Session.getInstance();
			String string = CacheUtil.readCacheData("lilist_"+Session.getInstance().uid);
			
			if (string != null) {
			
				lilist.clear();
				Gson gson = new Gson();
				List<LiQuan> temp = gson.fromJson(string,
						new TypeToken<List<LiQuan>>(){}.getType());
				lilist.addAll(temp);
				
				if(lilist.size() > 0)
					returnValue = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return returnValue;
    }
	
	
}
