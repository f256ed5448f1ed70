/*
 * Sends five POST requests to the server and reports each reply through its own anonymous
 * BeeCallback. Each request body is a JSONObject serialized into a single form field named json.
 * Every callback first passes the raw reply to the inherited callback and stops on a null body. It
 * forwards to OnMessageResponse only when the status object's succeed equals 1. Three of the
 * bodies carry the singleton Session's JSON, while getPeipan sends a fixed page size with filter
 * values and keeps the reply's paginated object in a field. taskHome, TaskDetails and getPeipan
 * show a progress dialog; the two tip requests pass null instead.
 */
package com.belvovia.dao;

import android.content.Context;
import android.view.Gravity;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDao extends BaseModel {
	/**
	 * Pagination block from the last successful getPeipan reply, written inside the callback; a
	 * reply with a null body or a status other than succeed 1 leaves it as it was.
	 */
	private Paginated paginated;
	public IntegralDao(Context context) {
		super(context);
	}

	public void taskHome() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs before the null check, so the inherited handler sees every reply, including
				// one with no JSON body.
				IntegralDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					// Any succeed value other than 1 ends the callback silently, with no call to
					// OnMessageResponse.
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			// If building the session JSON throws, the exception is dropped and the request still
			// goes out with an empty body object.
			jsonObject.put("session", session.toJson());
		} catch (JSONException e1) {
		}
		// The server receives the whole body as one string parameter, for example json set to an
		// object holding only a session entry.
		param.put("json", jsonObject.toString());
		
		cb.url("/rs/integralTask/task").type(JSONObject.class).params(param).method(AQuery.METHOD_POST);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		// aq.progress takes the dialog so AQuery can show it while this call is in flight.
		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	
	
	/**
	 * Unlike the other requests, this one sends no session and shows no progress dialog; its body
	 * is a fixed object with a single entry.
	 */
	public void onLineTip() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("", "");
		} catch (JSONException e1) {
		}
		param.put("json", jsonObject.toString());
		
		cb.url("/rs/integralTask/onlineTip").type(JSONObject.class).params(param).method(AQuery.METHOD_POST);
		// Passing null means no dialog is attached to this call.
		aq.progress(null).ajax(cb);
	}
	
	
	
	/**
	 * Same body as taskHome, sent to the tip endpoint without a progress dialog.
	 */
	public void TaskTip() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
		} catch (JSONException e1) {
		}
		param.put("json", jsonObject.toString());
		
		cb.url("/rs/integralTask/tip").type(JSONObject.class).params(param).method(AQuery.METHOD_POST);
		aq.progress(null).ajax(cb);
	}
	
	
	
	/**
	 * Sends the session plus the caller's integral string and numeric id; a null integral drops
	 * its key, because JSONObject.put with a null value removes the name.
	 */
	public void TaskDetails(String integral, long id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("integral", integral);
			jsonObject.put("id", id);
		} catch (JSONException e1) {
		}
		param.put("json", jsonObject.toString());
		
		cb.url("/rs/integralTask/detail").type(JSONObject.class).params(param).method(AQuery.METHOD_POST);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	
	/**
	 * Posts to a match endpoint, ten results per page, with the given page, keyword,
	 * targetCategory and customerCome, plus six optional integer filters read from
	 * tagrgetCategoryMap. The map itself must not be null, since each filter is read with get, and
	 * no session is sent.
	 */
	public void getPeipan(int page, String keyword, String targetCategory,String customerCome,Map<String,Integer> tagrgetCategoryMap) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						
						// paginated is replaced on each success, before OnMessageResponse runs.
						paginated = Paginated
								.fromJson(jo.optJSONObject("paginated"));
						
						OnMessageResponse(url, jo, status);
					} else {
						// Any status other than succeed 1 shows a centered toast with a fixed
						// message and leaves paginated unchanged.
						ToastView toast = new ToastView(mContext, "没有找到匹配数据");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Pagination pagination = new Pagination();
		// Page size is fixed at 10, and page is passed through unchanged, so the numbering follows
		// whatever the caller uses.
		pagination.count = 10;
		pagination.page = page;
		
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("pagination", pagination.toJson());
			// A filter key that is missing or maps to null is sent as an empty string instead of
			// being dropped. For example, a map holding only area 3 sends area 3 and empty strings
			// for apartment, customerAge, objective, property and price.
			jsonObject.put("apartment", tagrgetCategoryMap.get("apartment")==null ? "": tagrgetCategoryMap.get("apartment"));
			jsonObject.put("customerAge", tagrgetCategoryMap.get("customerAge")==null ? "": tagrgetCategoryMap.get("customerAge"));
			jsonObject.put("customerCome", customerCome);
			jsonObject.put("keyword", keyword);
			jsonObject.put("objective", tagrgetCategoryMap.get("objective")==null ? "": tagrgetCategoryMap.get("objective"));
			jsonObject.put("property", tagrgetCategoryMap.get("property")==null ? "": tagrgetCategoryMap.get("property"));
			jsonObject.put("targetCategory",targetCategory);
			jsonObject.put("area", tagrgetCategoryMap.get("area")==null?"":tagrgetCategoryMap.get("area"));
			jsonObject.put("price", tagrgetCategoryMap.get("price")==null?"":tagrgetCategoryMap.get("price"));
		} catch (JSONException e1) {
			// A failure while building the body prints a marker line, and the request still goes
			// out with the fields put so far.
			System.out.println("IntelligentActivity====");
		}
		param.put("json", jsonObject.toString());
		cb.url("/rs/product2/autoMatch").type(JSONObject.class).params(param).method(AQuery.METHOD_POST);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);
	}
}
