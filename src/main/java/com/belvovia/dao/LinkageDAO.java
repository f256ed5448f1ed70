/*
 * Talks to the /rs/linkage server endpoints to create a linkage record, page through a list of
 * them, load one record's details, and change a record's status or add a log entry. Each request
 * method builds a JSON body that includes the current Session, sends it as the single form field
 * json with a progress dialog, and handles the reply in an anonymous callback. That callback first
 * passes the reply to the base class and then acts only when status.succeed is 1. The list is held
 * in the shared linkage field across pages and mirrored to a cache entry per type and user, which
 * readCacheData can restore before any request returns.
 */
package com.belvovia.dao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Filter;
import com.belvovia.model.Linkage;
import com.belvovia.model.LinkageDetails;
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

public class LinkageDAO extends BaseModel {
	
	/**
	 * Rows gathered across list pages; getLinkageList empties it only for page 1, and
	 * readCacheData replaces it with cached rows.
	 */
	public List<Linkage> linkage = new ArrayList<Linkage>();
	
	/**
	 * Rows requested per page by getLinkageList.
	 */
	public static final int PAGE_COUNT = 10;
	
	/**
	 * Paging info from the latest successful list reply; null until one arrives.
	 */
	public Paginated paginated;
	
	/**
	 * Filled by linkageCustomerDetail when a successful reply carries a data object; otherwise it
	 * keeps its previous value, which starts as an empty instance.
	 */
	public LinkageDetails linkageDetails = new LinkageDetails();

	public LinkageDAO(Context context) {
		super(context);
	}

	public void createLinkage(Linkage linkage,int sex) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				LinkageDAO.this.callback(url, jo, status);
				
				// A null body means there is no JSON to read; the base callback above has already
				// received it, so the method just stops.
				if (null == jo) {
					return;
				}
				System.out.println("jo-----" + jo.toString());
				try {
					
					Status state = Status.fromJson(jo.optJSONObject("status"));
					
					if (state.succeed == 1) {
						
						// Listeners are notified only on success; any other status is dropped here
						// without a message.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		
		JSONObject joRoot = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			
			// A JSONException while filling the body is swallowed, so the request still goes out
			// with whatever fields were set before the failure.
			joRoot.put("session", session.toJson());
			joRoot.put("mobile", linkage.getTel());
			joRoot.put("customerName",linkage.getName());
			joRoot.put("gender",linkage.getGender());
			joRoot.put("remarks",linkage.getRmk());
		} catch (JSONException e) {

		}
		params.put("json", joRoot.toString());

		cb.url("/rs/linkage/addLinkage").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The result reaches cb, not a return value, so callers get the outcome through
		// OnMessageResponse.
		aq.progress(pd.mDialog).ajax(cb);
		
	}

	/**
	 * pageFlag is the page number, where 1 starts a fresh list and higher values append. flag is
	 * sent as type and also selects the cache entry; statusType and searchType are sent as status
	 * and searchType.
	 */
	public void getLinkageList(final int pageFlag, Filter filter,final int flag,int statusType,int searchType) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				LinkageDAO.this.callback(url, jo, status);
				
				if (null == jo) {
					return;
				}
				
				try {
					
					Status state = Status.fromJson(jo.optJSONObject("status"));
					
					if (state.succeed == 1) {
						
						JSONArray array = jo.optJSONArray("data");
						
						// The list is cleared only after a successful reply, so a failed page-1
						// refresh keeps the old rows. For example, page 1 then page 2 with ten
						// rows each leaves twenty rows, and a new page 1 drops back to ten.
						if (pageFlag == 1) {
							
							linkage.clear();
						}
						
						// An empty or missing data array still counts as success: paginated, the
						// cache and the listeners are all updated with the list as it stands,
						// which is empty after a page-1 reply.
						if (null != array && array.length() > 0) {
							
							Gson gson = new Gson();
							
							List<Linkage> linkage1 = gson.fromJson(array.toString(), new TypeToken<List<Linkage>>() {
							}.getType());
							
							linkage.addAll(linkage1);
						}
						
						LinkageDAO.this.paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						// The cache receives the whole list gathered so far, not just this page,
						// under a key such as linkage_2_57 for flag 2 and uid 57.
						writeCacheData(flag);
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
		
		JSONObject joRoot = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			
			joRoot.put("session", session.toJson());
			joRoot.put("pagination", pagination.toJson());
			
			// Without a filter, the keyword field is left out of the body entirely.
			if (filter != null) {
				joRoot.put("keyword", filter.keywords);
			}
			joRoot.put("searchType", searchType);
			joRoot.put("status",statusType);
			joRoot.put("type",flag);
		} catch (JSONException e) {
		}
		
		params.put("json", joRoot.toString());
		cb.url("/rs/linkage/myLinkage").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

     /**
      * flag is sent as type. The context must be an Activity, because an error_code of 200 casts
      * it and finishes it.
      */
     public void linkageCustomerDetail(String linkID,int flag){
    	 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
 			@Override
 			public void callback(String url, JSONObject jo, AjaxStatus status) {
 				
 				LinkageDAO.this.callback(url, jo, status);
 				
 				if (null == jo) {
 					return;
 				}
 				
 				try {
 					
 					Status state = Status.fromJson(jo.optJSONObject("status"));
 					
 					if (state.succeed == 1) {
 						
 						JSONObject jsonObject = jo.optJSONObject("data");
 						Gson gson = new Gson();
 						if (jsonObject != null)
 							linkageDetails = gson.fromJson(jsonObject.toString(), LinkageDetails.class);
 						OnMessageResponse(url, jo, status);
 					}
 					// This is checked independently of succeed, so one reply can both fill
 					// linkageDetails and finish the Activity.
 					if (state.error_code == 200){
 						((Activity) mContext).finish();
 		            }
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 			}
 		};
 		
 		Session session = Session.getInstance();
 		
 		JSONObject joRoot = new JSONObject();
 		
 		Map<String, String> params = new HashMap<String, String>();
 		
 		try {
 			
 			joRoot.put("session", session.toJson());
 			joRoot.put("id", linkID);
 			joRoot.put("type",flag);
 		} catch (JSONException e) {

 		}
 		params.put("json", joRoot.toString());

 		cb.url("/rs/linkage/linkageDetail").type(JSONObject.class).params(params).method(1);
 		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
 		aq.progress(pd.mDialog).ajax(cb); 
    	 
     }
     
    /**
     * sn identifies the record, status is the new status, and remarks is sent as des.
     */
    public void linkageCustomerbnt(String sn,String status,String remarks){
    	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
 			@Override
 			public void callback(String url, JSONObject jo, AjaxStatus status) {
 				LinkageDAO.this.callback(url, jo, status);
 				
 				if (null == jo) {
 					return;
 				}
 				
 				try {
 					
 					Status state = Status.fromJson(jo.optJSONObject("status"));
 					
 					// Inside this callback, status is the AjaxStatus parameter, not the String
 					// argument. The data text picks the outcome, and the url given to
 					// OnMessageResponse is replaced by a marker so listeners can tell the cases
 					// apart: an empty string for text containing ems, refsh for the log-added
 					// message, and NoPower for anything else.
 					if (state.succeed == 1) {
 						// optString yields an empty string when data is absent, and that case
 						// lands in the final else branch with an empty toast.
 						String errorcode = jo.optString("data").toString();
 		                // For this message no listener is notified; the Activity is finished
 		                // instead.
 		                if("无权限访问".equals(errorcode)){
 								Util.showToastView(mContext, errorcode);
 								// The toast shows, and the Activity finishes 2500 ms later.
 								new Handler().postDelayed(new Runnable() {
 									@Override
 									public void run() {
 										((Activity) mContext).finish();
 									}
 								}, 2500);
 		                	
 		                }else if(errorcode.contains("ems")){
 		                	Util.showToastView(mContext, errorcode);
 		                	OnMessageResponse("", jo, status);
 		                }else if("添加日志成功".equals(errorcode)){
 		                	OnMessageResponse("refsh", jo, status);
 		                }else{
 		                	OnMessageResponse("NoPower", jo, status);
 		                	Util.showToastView(mContext, errorcode);
 		                	
 		                }
 					}
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 			}
 		};
 		
 		Session session = Session.getInstance();
 		
 		JSONObject joRoot = new JSONObject();
 		
 		Map<String, String> params = new HashMap<String, String>();
 		
 		try {
 			
 			joRoot.put("session", session.toJson());
 			joRoot.put("sn",sn);
 			joRoot.put("status",status);
 			joRoot.put("des",remarks);
 		} catch (JSONException e) {
 			
 		}
 		params.put("json", joRoot.toString());

 		cb.url("/rs/linkage/changeLinkageStatusOrAddLog").type(JSONObject.class).params(params).method(1);
 		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
 		aq.progress(pd.mDialog).ajax(cb); 
    } 
    
    /**
     * Any exception is printed and dropped, so callers get no signal that the write failed.
     */
    public void writeCacheData(int flag) {
		try {
			Gson gson = new Gson();
			String linkageJson = gson.toJson(this.linkage);
			CacheUtil t = CacheUtil.getInstance(mContext);
			t.writeCacheData(linkageJson,"linkage_"+flag+"_"+Session.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a cache entry exists, parses, and holds at least one row. The list is
	 * cleared only once an entry is found, so a missing entry leaves it untouched; a parse failure
	 * after the clear leaves it empty and returns false.
	 */
	public boolean readCacheData(int flag) {
		boolean ret = false;
		try {
			String temp = CacheUtil.getInstance(mContext).readCacheData("linkage_"+flag+"_"+Session.getInstance().uid);
			if (temp != null) {
				linkage.clear();
				Gson gson = new Gson();
				List<Linkage> me = gson.fromJson(temp, new TypeToken<List<Linkage>>(){}.getType());
				this.linkage.addAll(me);
				if (this.linkage.size()>0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
