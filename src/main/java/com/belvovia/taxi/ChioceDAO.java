/*
 * Builds session-stamped JSON requests for a driver list, a linkage detail and a linkage status
 * change, and posts each one through AQuery while a hold-on progress dialog is shown. Each request
 * method puts its JSON body into a single "json" form parameter. Each one uses a BeeCallback that
 * first passes the reply to the base callback. When the status says succeed == 1, the callback
 * stores the parsed result in a public field and then calls OnMessageResponse. Callers read
 * customerList, paginated or linkageDetails after that call. customerList is shared across list
 * calls: it grows page by page and is reset only when page 1 succeeds.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Driver;
import com.belvovia.model.Filter;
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

public class ChioceDAO extends BaseModel {

	/**
	 * Sent as pagination.count in each list request.
	 */
	public static final int PAGE_COUNT = 10;// 每页显示10条数据
	/**
	 * Paging info from the latest successful list reply; null until the first one arrives, then
	 * replaced on each success.
	 */
	public Paginated paginated;
	/**
	 * Drivers gathered across pages. For example, page 1 returning 10 and page 2 returning 4
	 * leaves 14 entries here.
	 */
	public List<Driver> customerList = new ArrayList<Driver>();
	/**
	 * Replaced by the parsed "data" object on each successful detail reply.
	 */
	public LinkageDetails linkageDetails = new LinkageDetails();

	public ChioceDAO(Context context) {
		super(context);
	}



	/**
	 * page is 1-based, since page 1 is what resets customerList; a null filter just means no
	 * keyword is sent.
	 */
	public void getChioceList(final int page, Filter filter) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before the null and status checks, so it sees every
				// reply, including failed ones.
				ChioceDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					// Any other succeed value stores nothing and skips OnMessageResponse.
					if (mStatus.succeed == 1) {
						JSONArray jsonArray = jo.optJSONArray("driverList");
						// The clear happens before the array check, so a successful but empty page
						// 1 leaves customerList empty.
						if (page == 1) {
							customerList.clear();
						}
						if (jsonArray != null && jsonArray.length() > 0) {
							Gson gson = new Gson();
							List<Driver> customerList2 = gson.fromJson(
									jsonArray.toString(),
									new TypeToken<List<Driver>>() {
									}.getType());
							customerList.addAll(customerList2);
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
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
			JSONObject j = new JSONObject();

			Map<String, Object> params = new HashMap<String, Object>();
			// A JSONException from put is swallowed, so the request still goes out with whatever
			// keys were added before it.
			try {
				j.put("session", session.toJson());
				j.put("pagination", pagination.toJson());

				if (filter != null) {
					j.put("keyword", filter.keywords);
				}

				 // These top-level paging keys go alongside the pagination object; pageSize is a
				 // fixed 20 and does not follow PAGE_COUNT.
				 j.put("pageSize", 20);
				 j.put("page", page);
			} catch (JSONException e) {
			}
			// The whole body is sent as one string-valued form field named "json".
			params.put("json", j.toString());
			 cb.url("http://203.0.113.10:9000/taxi_passenger/search_online_driver.jsp?").type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog myProgressDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// The dialog is handed to aq.progress so it is tied to this request.
		aq.progress(myProgressDialog.mDialog).ajax(cb);
	}

	public void linkageCustomerDetail(String linkSn, int type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChioceDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						// Gson maps the "data" object onto LinkageDetails by field name.
						JSONObject jsonObject = jo.optJSONObject("data");
						Gson gson = new Gson();
						linkageDetails = gson.fromJson(jsonObject.toString(),
								LinkageDetails.class);
						OnMessageResponse(url, jo, status);
					}
					// This check is separate from the succeed check: an error_code of 200 closes
					// the host screen, so mContext must be an Activity here.
					if (mStatus.error_code == 200) {
						((Activity) mContext).finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject j = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			j.put("session", session.toJson());
			j.put("linkSn", linkSn);
			j.put("type", type);
		} catch (JSONException e) {
		}
		params.put("json", j.toString());
		cb.url("/rs/linkage/linkageDetail").type(JSONObject.class).params(params)
				.method(AQuery.METHOD_POST);
		MyProgressDialog myProgressDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(myProgressDialog.mDialog).ajax(cb);
	}

	/**
	 * status is a plain string here; inside the callback, the AjaxStatus parameter of the same
	 * name hides it.
	 */
	public void linkageCustomerbnt(String sn, String status, String des) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChioceDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						String msg=jo.optString("data").toString();
						// A success whose data equals this fixed text is shown as a toast and
						// closes the screen instead of notifying listeners.
						if("无权限访问".equals(msg)){
								Util.showToastView(mContext, msg);
								// 提示显示一段时间后再关闭页面
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										((Activity)mContext).finish();
									}
								}, 2500);
						}else{
							
							// Only other successful replies reach OnMessageResponse.
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject j = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			j.put("session", session.toJson());
			j.put("sn", sn);
			j.put("status", status);
			j.put("des", des);
		} catch (JSONException e) {
		}
		params.put("json", j.toString());
		cb.url("/rs/linkage/changeLinkageStatusOrAddLog").type(JSONObject.class)
				.params(params).method(AQuery.METHOD_POST);
		MyProgressDialog myProgressDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(myProgressDialog.mDialog).ajax(cb);
	}
}
