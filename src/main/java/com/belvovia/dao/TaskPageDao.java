/*
 * Wraps the task-package server endpoints behind asynchronous calls. Each public method builds a
 * JSON body holding the current Session, plus a Pagination for list calls, puts it under a single
 * "json" parameter, and posts it while a wait dialog is shown. Each reply arrives in an anonymous
 * BeeCallback, which first hands it to the inherited callback. The four list methods, on a success
 * status, clear their own list when page is 1 and append otherwise, then pass the reply to
 * OnMessageResponse. All four list methods write the one paginated field, so it reflects whichever
 * list reply arrived last.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.Integral;
import com.belvovia.model.IntegralExchange;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.RewardRules;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.TaskPackage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskPageDao extends BaseModel {
	/**
	 * Task packages across pages in server order; page 1 replaces the contents, any other page
	 * appends.
	 */
	public ArrayList<TaskPackage> tasklist = new ArrayList<TaskPackage>();
	
	/**
	 * The last task-package array parsed by getPagelist; it is only read inside that callback.
	 */
	JSONArray dataJsonArray;
	/**
	 * Page size for ordinary list requests; getPagelist uses Main_PAGE_COUNT (4) instead when type
	 * is -1.
	 */
	public static final int PAGE_COUNT = 10;
	public static final int Main_PAGE_COUNT = 4;
	public Paginated paginated;
	/**
	 * Rule text from the last type -1 list reply, with each literal backslash-n pair turned into a
	 * real line break.
	 */
	public String rule;
	public String notused;
	public int total;
	public TaskPageDao (Context context) {
		super(context);
	}
	
	public TaskPageDao(Context context,Long status_type) {
		super(context);
		this.status_type = status_type;
	}
	private long status_type = 1;
	/**
	 * A type of -1 selects main-page mode: 4 items per page, no type field sent, and a reply whose
	 * data is an object holding infos and rulesInfos rather than a bare array. type must not be
	 * null, because each comparison with -1 unboxes it. Example: getPagelist(1, -1L, 5) posts page
	 * 1, count 4 and areaId 5.
	 */
	public void getPagelist(int page,final Long type,long areaId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// This runs before the null check, so the inherited handler also sees empty
				// replies.
				TaskPageDao.this.callback(url, jo, status);
				
				try {
					
					// A null reply stops here, and OnMessageResponse is not called.
					if (jo == null) {
						return;
					}
					
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						
						JSONObject rulesInfos = null;
						
						if(type == -1){
							JSONObject json = jo.optJSONObject("data");
							dataJsonArray = json.optJSONArray("infos");
							rulesInfos = json.optJSONObject("rulesInfos");
							// The server sends line breaks as a backslash followed by n; replace
							// turns each pair into a newline.
							rule = rulesInfos.optString("taskPackage_rule").replace("\\n", "\n");
						}else{
							dataJsonArray = jo.optJSONArray("data");
						}
						
						
						// Only page 1 clears the list, so asking for page 2 first adds to whatever
						// the list already holds.
						if (page == 1) {
							tasklist.clear();
						}

						// optJSONArray gives null when data is missing or not an array; the list
						// then stays as it is, but paginated is still replaced.
						if (null!=dataJsonArray&&dataJsonArray.length() > 0) {
							for (int i = 0; i < dataJsonArray.length(); i++) {
								TaskPackage taskapckage = TaskPackage.fromJson(dataJsonArray.getJSONObject(i));
								tasklist.add(taskapckage);
							}

						}
						// This field is shared with the other list methods, so read it right after
						// this call's reply arrives.
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		if(type == -1){
			pagination.count = Main_PAGE_COUNT;
		}else{
			pagination.count = PAGE_COUNT;
		}
		
		pagination.page = page;
		
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			if(type == -1){
				// org.json removes the key when it is put with null, so in main-page mode the
				// request carries no type field.
				jsonObject.put("type", null);
			}else{
				jsonObject.put("type", type);
			}
			jsonObject.put("areaId", areaId);
			jsonObject.put("pagination", pagination.toJson());
			
		} catch (JSONException e) {
		}
		map.put("json", jsonObject.toString());
		
		cb.url("/rs/taskPackage/taskPackageList").type(JSONObject.class).params(map).method(1);
		MyProgressDialog mypd=new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		// The request goes through the inherited aq, with a dialog built from the hold_on string
		// passed as its progress indicator.
		aq.progress(mypd.mDialog).ajax(cb);
	}
	
	
	/**
	 * Claims a task package. No local state changes, and the reply reaches OnMessageResponse only
	 * when its status is success.
	 */
	public void getTask(final Long taskPackageId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaskPageDao.this.callback(url, jo, status);
				
				try {
					
					if (jo == null) {
						return;
					}
					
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
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("taskPackageId", taskPackageId);
			
		} catch (JSONException e) {
		}
		map.put("json", jsonObject.toString());
		
		cb.url("/rs/taskPackage/receiveTaskPackage").type(JSONObject.class).params(map).method(1);
		MyProgressDialog mypd=new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypd.mDialog).ajax(cb);
	}
	
	public ArrayList<RewardRules> rewardRulesList = new ArrayList<RewardRules>();
	/**
	 * Fetches reward rules for one task package, 10 per page, into rewardRulesList, using the same
	 * page-1-clears rule as the other lists.
	 */
	public void getrewardRulesList(final int page,Long taskPackageId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaskPageDao.this.callback(url, jo, status);
				
				try {
					
					if (jo == null) {
						return;
					}
					
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						JSONArray jsonArray = jo.optJSONArray("data");
						
						
						if (page == 1) {
							rewardRulesList.clear();
						}

						if (null!=jsonArray&&jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								RewardRules rewardrules = RewardRules.fromJson(jsonArray.getJSONObject(i));
								rewardRulesList.add(rewardrules);
							}

						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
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
		
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("taskPackageId", taskPackageId);
			jsonObject.put("pagination", pagination.toJson());
			
		} catch (JSONException e) {
		}
		map.put("json", jsonObject.toString());
		
		cb.url("/rs/taskPackage/rewardRulesList").type(JSONObject.class).params(map).method(1);
		MyProgressDialog mypd=new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypd.mDialog).ajax(cb);
	}
	
	public ArrayList<Integral> integral = new ArrayList<Integral>();
	/**
	 * Fetches the point records, 10 per page, into integral.
	 */
	public void getintegral(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaskPageDao.this.callback(url, jo, status);
				
				try {
					
					if (jo == null) {
						return;
					}
					
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						// Unlike optJSONArray in the other list methods, getJSONArray throws when
						// data is missing. The handler then only prints the trace, so the list,
						// paginated and OnMessageResponse are all left untouched.
						JSONArray jsonArray = jo.getJSONArray("data");
						if (page == 1) {
							integral.clear();
						}

						if (null!=jsonArray&&jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Integral integral_single = Integral.fromJson(jsonArray.getJSONObject(i));
								integral.add(integral_single);
							}

						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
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
		
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pagination.toJson());
			
		} catch (JSONException e) {
		}
		map.put("json", jsonObject.toString());
		
		cb.url("/rs/taskPackage/integral").type(JSONObject.class).params(map).method(1);
		MyProgressDialog mypd=new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypd.mDialog).ajax(cb);
	}
	
	public int notUsed;
	public ArrayList<IntegralExchange> exchanges = new ArrayList<IntegralExchange>();
	public void getintegralExchange(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaskPageDao.this.callback(url, jo, status);
				
				try {
					
					if (jo == null) {
						return;
					}
					
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if (state.succeed == 1) {
						// getJSONArray is used here too, so a reply without a data array is
						// dropped after the stack trace is printed.
						JSONArray jsonArray = jo.getJSONArray("data");
						if (page == 1) {
							exchanges.clear();
						}

						if (null!=jsonArray&&jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								IntegralExchange exchange_single = IntegralExchange.fromJson(jsonArray.getJSONObject(i));
								exchanges.add(exchange_single);
								// This reads the first element of the whole accumulated list, not
								// of this page, so after page 2 arrives it still holds the first
								// row of page 1. If a page has no rows, notUsed keeps its previous
								// value.
								notUsed = exchanges.get(0).notUsed;
							}

						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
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
		
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pagination.toJson());
			
		} catch (JSONException e) {
		}
		map.put("json", jsonObject.toString());
		
		cb.url("/rs/taskPackage/integralExchangeList").type(JSONObject.class).params(map).method(1);
		MyProgressDialog mypd=new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypd.mDialog).ajax(cb);
	}
	
	/**
	 * Each argument is sent as given. A null Long, BigDecimal or String argument leaves its key
	 * out of the body, because org.json removes keys put with null.
	 */
	public void exchange(String type,Long number,BigDecimal integral,BigDecimal denomination,Long id,String effectiveTime) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TaskPageDao.this.callback(url, jo, status);
				
				try {
					
					if (jo == null) {
						return;
					}
					
					// The response is forwarded whatever the status says
					Status.fromJson(jo.optJSONObject("status"));
					// This is reached only if Status.fromJson did not throw; on a JSONException
					// the trace is printed and nothing is forwarded.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("type", type);
			jsonObject.put("number", number);
			jsonObject.put("integral", integral);
			jsonObject.put("denomination", denomination);
			jsonObject.put("id", id);
			jsonObject.put("effectiveTime", effectiveTime);
			
		} catch (JSONException e) {
		}
		map.put("json", jsonObject.toString());
		
		cb.url("/rs/taskPackage/exchange").type(JSONObject.class).params(map).method(1);
		MyProgressDialog mypd=new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypd.mDialog).ajax(cb);
	}
}
