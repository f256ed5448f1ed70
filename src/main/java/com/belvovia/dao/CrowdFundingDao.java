/*
 * Client-side access to the crowdfunding service: fetching the public and the user's own project
 * lists page by page, loading one project's details, placing a purchase, and requesting and
 * confirming its payment. Each request method builds a JSON body holding the current session plus
 * its own parameters, sends it as the single form field "json" to a /rs/crowdfunding path, and
 * handles the reply in an anonymous callback. That callback parses the data into the public fields
 * and calls OnMessageResponse only when the status reports success. Both lists share the
 * crowdFundings list, which is mirrored into cache files. The purchase flow passes its order
 * number through the static sn: shoppingAdd sets it, snSuccess sends it, and snSuccess clears it.
 */
package com.belvovia.dao;

import android.content.Context;
import android.view.Gravity;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.model.CrowdFunding;
import com.belvovia.model.CrowdFundingInfo;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.WeiXinPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrowdFundingDao extends BaseModel
{
	/**
	 * Shared instance handed out by getInstance; the public constructors can still build separate
	 * instances, each with its own list and status_type.
	 */
	private static CrowdFundingDao instance = null;
	/**
	 * Page size sent as pagination.count by both list requests.
	 */
	public final static int PAGE_COUNT = 10;
	/**
	 * Status filter for the personal list: sent as "status" by getMyCrowdFundingList and appended
	 * to its cache name, so each status gets its own cache file. It stays 1 unless the
	 * two-argument constructor sets it.
	 */
	private int status_type = 1; 

	public Paginated paginated;
	/**
	 * Accumulated list items: page 1 replaces the contents and later pages append. readCacheData
	 * swaps in a new list object, so code holding the old reference won't see cached data.
	 */
	public List<CrowdFunding> crowdFundings;
	public CrowdFundingInfo crowdFundingInfo;
	public WeiXinPayment weiXinPayment;
	/**
	 * Order number of the purchase in progress, static so it outlives any one instance: set by
	 * shoppingAdd, sent by snSuccess and reset to an empty string once the server confirms.
	 */
	public static String sn;

	public static CrowdFundingDao getInstance(Context context)
	{
		// Creates the instance on the first call only; later calls ignore the context passed in.
		if (instance == null)
			instance = new CrowdFundingDao(context);

		return instance;
	}

	// crowd crowdFundings = 0  mycrowd crowdFundings = 1
	private String[] cacheFileName;

	public CrowdFundingDao(Context context) 
	{
		super(context);
		// Index 0 names the public list cache and index 1 the current user's list cache. The uid
		// is read once here, so a later change of user keeps the old name; uid "42" gives
		// "myCrowdFunding_42".
		cacheFileName = new String[]{"crowdFunding", "myCrowdFunding_"+ Session.getInstance().uid };
		crowdFundings = new ArrayList<CrowdFunding>();
		crowdFundingInfo = new CrowdFundingInfo();
		weiXinPayment = new WeiXinPayment();
	}
	 
	public CrowdFundingDao(Context context, int status_type) 
	{
		super(context);
		cacheFileName = new String[]{"crowdFunding", "myCrowdFunding_"+ Session.getInstance().uid };
		crowdFundings = new ArrayList<CrowdFunding>();
		crowdFundingInfo = new CrowdFundingInfo();
		weiXinPayment = new WeiXinPayment();
		this.status_type = status_type;
	}
 
	
	/**
	 * 众 筹 列 表 
	 * @param page
	 * @param filter
	 */
	public void getCrowdFundingList( final int page, Filter filter ) {

		// Runs when the reply arrives. The base callback is notified first, then a missing body
		// ends handling with no change to the list.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						JSONArray dataArray = jo.optJSONArray("data");
						// A first page starts a fresh list and any other page is appended, so
						// fetching pages 1, 2 and 3 of 10 items leaves 30 entries. Clearing
						// happens only on a successful reply, so a failed refresh keeps the old
						// list.
						if ( page == 1 ){
							crowdFundings.clear();
						}
						
						if (dataArray != null && dataArray.length() > 0) {
							Gson gson = new Gson();
							List<CrowdFunding> items = gson.fromJson(	dataArray.toString(),new TypeToken<List<CrowdFunding>>(){}.getType());
							crowdFundings.addAll( items );
						}
						
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						
						// Caches the whole accumulated list, not just this page, under the public
						// list name.
						writeCacheData(0);
						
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

		JSONObject params = new JSONObject();
		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			params.put("session", session.toJson());
			params.put("pagination", pagination.toJson());
			
			// Without a filter, no keywords key is sent at all.
			if( filter != null ){
				params.put("keywords", filter.keywords );
			}
		} catch (JSONException e) {
		}
		
		// The server reads the whole request as one JSON string in the form field "json".
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/list").type(JSONObject.class).params(maps).method(1);
		// Attaches a progress dialog showing the hold_on text to this request.
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * 众 筹 详 情 
	 * @param id
	 */
	public void getCrowdFundingInfo( Long id ) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						// The details arrive as an array and only its first element is used. A
						// missing or empty array throws JSONException, which is only logged, so
						// listeners are not notified.
						JSONObject data = jo.getJSONArray("data").getJSONObject(0);
						
						Gson gson = new Gson();
						crowdFundingInfo = gson.fromJson( data.toString(), CrowdFundingInfo.class);
						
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
			params.put("id", id );
			
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/info").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Same flow as getCrowdFundingInfo but against the user's own project endpoint. It also stores
	 * into crowdFundingInfo, so the two calls overwrite each other's result.
	 */
	public void getMyCrowfundingInfo( Long id ) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						JSONObject data = jo.getJSONArray("data").getJSONObject(0);
						
						Gson gson = new Gson();
						crowdFundingInfo = gson.fromJson( data.toString(), CrowdFundingInfo.class);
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
			params.put("id", id );
			
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/myCrowfundingInfo").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	
	
	/**
	 * 我 拟 的 众 筹 列 表 
	 * @param page
	 */
	public void getMyCrowdFundingList( final int page ) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						JSONArray dataArray = jo.optJSONArray("data");
						// Same page rule as the public list: page 1 clears, other pages append.
						if ( page == 1 ){
							crowdFundings.clear();
						}
						
						if (dataArray != null && dataArray.length() > 0) {
							Gson gson = new Gson();
							List<CrowdFunding> items = gson.fromJson( dataArray.toString(),new TypeToken<List<CrowdFunding>>(){}.getType());
							crowdFundings.addAll( items );
						}
						
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						// Caches under cacheFileName[1] plus "_" and status_type, e.g.
						// "myCrowdFunding_42_1" for uid "42" and status 1.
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

		JSONObject params = new JSONObject();
		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			params.put("session", session.toJson());
			params.put("pagination", pagination.toJson());
			params.put("status", status_type );
			
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/myCrowfunding").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Buys shoppingCopies shares of project id. A successful reply whose data is an object carries
	 * the order number. Any other reply shows the server's text, if any, as a centered toast and
	 * reloads the project's details, so listeners receive that reload's response instead of this
	 * one.
	 */
	public void shoppingAdd( final long id, long shoppingCopies) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						JSONObject data = jo.optJSONObject("data");
						
						if( data != null ) {
							// A data object without "sn" throws JSONException, which is logged,
							// and no listener is called.
							sn =data.getString("sn");
							OnMessageResponse(url, jo, status);
						}else{
							// optString yields an empty string when data is absent, and then no
							// toast is shown.
							String msg = jo.optString("data");
							if( msg != null && !msg.equals("") ){
								ToastView toast = new ToastView(mContext, msg);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							getCrowdFundingInfo(id); // 刷 新  数 据 
						}
					}else{
						
						String msg = jo.optString("data");
						if( msg != null && !msg.equals("") ){
							ToastView toast = new ToastView(mContext, msg);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						getCrowdFundingInfo(id); // 刷 新  数 据 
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
			params.put("id", id );
			params.put("shoppingCopies", shoppingCopies );
			
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/shoppingAdd").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * The parameter shadows the static sn, so the caller chooses which order to pay.
	 */
	public void payment( String sn ) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						
						JSONObject data = jo.optJSONObject("data");
						// data is null when the reply has no object under "data"; it is passed to
						// WeiXinPayment.fromJson as is.
						weiXinPayment = WeiXinPayment.fromJson(data);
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
			params.put("sn", sn );
			
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/payment").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Takes no argument and confirms the order in the static sn, so shoppingAdd must have set it
	 * first.
	 */
	public void snSuccess( ) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status){
				CrowdFundingDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if(_status.succeed == 1) {
						// Resets the order number only after the server confirms, so a failed
						// confirmation can be retried with the same sn.
						sn ="";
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
			params.put("sn", sn );
			
		} catch (JSONException e) {
		}
		
		maps.put("json", params.toString());
		
		cb.url("/rs/crowdfunding/sn_success").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * Serializes the whole list with Gson into the cache file chosen by index: 0 for the public
	 * list, 1 for the user's list without a status suffix. Failures are only logged.
	 */
	public void writeCacheData( int index){
		try {
			String json = new Gson().toJson(crowdFundings);
			CacheUtil.getInstance(mContext).writeCacheData(json, cacheFileName[index]);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Loads the cached list for the given index. Returns true only when the cache exists and holds
	 * at least one item; when it returns false, the list may already have been cleared.
	 */
	public boolean readCacheData(int index){
		boolean result = false;
		
		try {
			String json = CacheUtil.getInstance(mContext).readCacheData(cacheFileName[index]);
			if (json != null) {
				// Cleared before parsing, so a parse failure leaves an empty list.
				crowdFundings.clear();
				crowdFundings = new Gson().fromJson(json, new TypeToken<List<CrowdFunding>>(){}.getType());
				
				if ( crowdFundings.size()  > 0 )
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return result;
	}
	
	/**
	 * Writes the personal list to the status-specific cache that readCacheData() reads.
	 */
	public void writeCacheData( ){
		try {
			String json = new Gson().toJson(crowdFundings);
			CacheUtil.getInstance(mContext).writeCacheData(json, cacheFileName[1]+"_"+status_type);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Reads the status-specific personal cache with the same rules as readCacheData(int): true
	 * only for a non-empty cached list.
	 */
	public boolean readCacheData( ){
		boolean result = false;
		
		try {
			String json = CacheUtil.getInstance(mContext).readCacheData(cacheFileName[1]+"_"+status_type);
			if (json != null) {
				crowdFundings.clear();
				crowdFundings = new Gson().fromJson(json, new TypeToken<List<CrowdFunding>>(){}.getType());
				
				if ( crowdFundings.size()  > 0 )
					result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return result;
	}

}
