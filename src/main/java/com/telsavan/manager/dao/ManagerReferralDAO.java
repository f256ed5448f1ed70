/*
 * Fetches, caches and submits referral data for the manager screens by posting JSON to server
 * endpoints. Each request method builds a JSON body holding the shared session plus its own
 * fields, sends it as one form field named "json", and shows a progress dialog while the request
 * runs. Each response callback first hands the raw result to the base class. When the status has
 * succeed equal to 1, it fills the public fields (referrals, paginated, referralDetails,
 * referralAudit, referralIdAndName) and then notifies listeners through OnMessageResponse, so
 * those fields already hold the new data when listeners run. The referral list is also saved to a
 * cache keyed by type and user, which readCacheData can restore.
 */
package com.telsavan.manager.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerReferral;
import com.telsavan.manager.model.ManagerReferralArea;
import com.telsavan.manager.model.ManagerReferralAudit;
import com.telsavan.manager.model.ManagerReferralBrandOrMembers;
import com.telsavan.manager.model.ManagerReferralDetails;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerReferralDAO extends BaseModel
{
	/**
	 * Page size sent as pagination.count by both list requests. A page-1 response replaces the
	 * list and later pages are appended, so page 2 adds the server's next ten rows after the first
	 * ten.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Sent as "followup" by getRefferralList only. It stays -1 unless a caller sets it before the
	 * request.
	 */
	public int followup = -1;
	/**
	 * Collects list pages across calls. It is cleared when a page-1 response succeeds or when a
	 * non-null cache string is read.
	 */
	public List<ManagerReferral> referrals = new ArrayList<ManagerReferral>();
	/**
	 * Replaced on every successful list response with the response's "paginated" object.
	 */
	public ManagerPaginated paginated;
	public ManagerReferralDetails referralDetails = new ManagerReferralDetails();
	public ManagerReferralAudit referralAudit = new ManagerReferralAudit();
	public List<ManagerReferralBrandOrMembers> referralIdAndName = new ArrayList<ManagerReferralBrandOrMembers>();
	public List<ManagerReferralArea> referralAreas = new ArrayList<ManagerReferralArea>();
	/**
	 * Sent as "order" by getRefferralList. While it is null, org.json's put removes the key, so
	 * the request leaves "order" out.
	 */
	public String order;
	/**
	 * An empty or null value means no "adminId" key is sent. Only the two-argument constructor
	 * sets it.
	 */
	private String adminId = "";

	public ManagerReferralDAO(Context context)
	{
		super(context);
	}
	
	public ManagerReferralDAO(Context context, String adminId)
	{
		super(context);
		this.adminId = adminId;
	}

	/**
	 * Requests one page of referrals filtered by type, status, keyword and date range. The result
	 * arrives asynchronously in referrals and paginated. Unlike getRefferralListcount, it also
	 * sends the date range, followup, order and, when set, adminId.
	 */
	public void getRefferralList(final int page, ManagerFilter filter, final int type, final int status, String beginTime, String endTime)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// Base handling runs before any check, so it also sees null responses.
				ManagerReferralDAO.this.callback(url, jo, status);

				// A null body ends here without calling OnMessageResponse, so listeners are not
				// told about the failure.
				if (jo == null)
				{
					return;
				}

				try
				{
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
						JSONArray jData = jo.optJSONArray("data");
						// The list is cleared only after a successful page-1 response, so a failed
						// refresh keeps the old rows.
						if (page == 1)
						{
							referrals.clear();
						}
						if (jData != null && jData.length() > 0)
						{
							// This local type is scoped to the if block. The writeCacheData(type)
							// call below uses the int parameter instead.
							java.lang.reflect.Type type = new TypeToken<List<ManagerReferral>>()
							{
							}.getType();
							Gson gson = new Gson();
							List<ManagerReferral> list = gson.fromJson(jData.toString(), type);
							referrals.addAll(list);
						}
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
						// Writes the whole accumulated list, not just this page, under the key for
						// this type.
						writeCacheData(type);
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		// The request body holds session, pagination {count, page}, type, sn (the filter keywords,
		// or an empty string with no filter), optional adminId, beginDate, endDate, status,
		// followup and order.
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		// A JSONException while filling the body is swallowed, and whatever keys were added before
		// it are still sent.
		try
		{
			joRequest.put("session", session.toJson());
			joRequest.put("pagination", pagination.toJson());
			joRequest.put("type", type);
			if(filter != null)
			{
				joRequest.put("sn", filter.keywords);
			}else
			{
				joRequest.put("sn", "");
			}
			if(this.adminId != null && !this.adminId.equals(""))
			{
				joRequest.put("adminId", adminId);
			}
			joRequest.put("beginDate", beginTime);
			joRequest.put("endDate", endTime);
			joRequest.put("status", status);
			joRequest.put("followup", followup);
			joRequest.put("order", order);
		}
		catch (JSONException e)
		{
		}

		// The server receives the whole request as one form field named "json".
		params.put("json", joRequest.toString());

		String url = "/rs/manager/referral/list";
		// method 1 = POST
		callback.url(url).type(JSONObject.class).params(params).method(1);

		// AQuery's progress() shows this dialog while the request runs.
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}
	
	/**
	 * Uses the same endpoint and the same response handling as getRefferralList, so results also
	 * replace or extend referrals. The body carries only session, pagination, type, sn and status,
	 * leaving out the date range, followup, order and adminId.
	 */
	public void getRefferralListcount(final int page, ManagerFilter filter, final int type, final int status)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerReferralDAO.this.callback(url, jo, status);

				if (jo == null)
				{
					return;
				}

				try
				{
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
						JSONArray jData = jo.optJSONArray("data");
						if (page == 1)
						{
							referrals.clear();
						}
						if (jData != null && jData.length() > 0)
						{
							java.lang.reflect.Type type = new TypeToken<List<ManagerReferral>>()
							{
							}.getType();
							Gson gson = new Gson();
							List<ManagerReferral> list = gson.fromJson(jData.toString(), type);
							referrals.addAll(list);
						}
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
						// Overwrites the same cache key that getRefferralList uses for this type.
						writeCacheData(type);
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			joRequest.put("session", session.toJson());
			joRequest.put("pagination", pagination.toJson());
			joRequest.put("type", type);
			if(filter != null)
			{
				joRequest.put("sn", filter.keywords);
			}else
			{
				joRequest.put("sn", "");
			}
			joRequest.put("status", status);
		}
		catch (JSONException e)
		{
		}
		
		params.put("json", joRequest.toString());

		String url = "/rs/manager/referral/list";
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}

	/**
	 * Loads one referral's details by sn and type into referralDetails.
	 */
	public void referralCustomerDetail(String sn, int type)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerReferralDAO.this.callback(url, jo, status);

				if (jo == null)
				{
					return;
				}

				try
				{
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
						JSONObject jData = jo.optJSONObject("data");
						Gson gson = new Gson();
						// Replaces referralDetails with a new object that Gson parses from the
						// "data" object.
						referralDetails = gson.fromJson(jData.toString(), ManagerReferralDetails.class);
						OnMessageResponse(url, jo, status);
					}
					// This check runs apart from succeed: error_code 200 closes the current
					// screen. The cast needs mContext to be an Activity, or it throws
					// ClassCastException.
					if (mstatus.error_code == 200)
					{
						((Activity) mContext).finish();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			joRequest.put("session", session.toJson());
			joRequest.put("sn", sn);
			joRequest.put("type", type);
		}
		catch (JSONException e)
		{
		}

		params.put("json", joRequest.toString());

		String url = "/rs/manager/referral/referralDetail";
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}

	/**
	 * Loads the people or brands a referral can be assigned to. auditType only decides whether a
	 * placeholder entry goes at the front.
	 */
	public void referralBrandOrMemberList(String sn, final int type, final Long auditType)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerReferralDAO.this.callback(url, jo, status);

				if (jo == null)
				{
					return;
				}

				try
				{
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
						JSONObject jData = jo.optJSONObject("data");
						// assignType arrives as a string and is parsed with Long.valueOf, so a
						// non-numeric value throws NumberFormatException.
						referralAudit.setAssignType(Long.valueOf(jData.getString("assignType")));
						// The list is cleared only on success, so a failed call keeps the previous
						// candidates.
						referralIdAndName.clear();
						// When assignType is 0 and auditType is 1, a placeholder entry with id -1
						// goes ahead of the server's entries. auditType is unboxed for this
						// comparison, so it must not be null here.
						if(referralAudit.getAssignType() == 0)
						{
							if(auditType == 1)
							{
								ManagerReferralBrandOrMembers referralBrandOrMember = new ManagerReferralBrandOrMembers();
								referralBrandOrMember.setId(Long.valueOf(-1));
								referralBrandOrMember.setName("随机选择人员");
								referralIdAndName.add(referralBrandOrMember);
							}
						}
						// A missing key makes getJSONArray throw. By the time that exception is
						// caught, assignType and the cleared list have already changed, and
						// listeners are not notified.
						JSONArray jDatas = jData.getJSONArray("referralBrandOrMembers");
						for(int i = 0; i < jDatas.length(); i++)
						{
							ManagerReferralBrandOrMembers referralBrandOrMember = new ManagerReferralBrandOrMembers();
							// Each id is read as a string and parsed to Long; the name is used as
							// it comes.
							referralBrandOrMember.setId(Long.valueOf(jDatas.getJSONObject(i).getString("id")));
							referralBrandOrMember.setName(jDatas.getJSONObject(i).getString("name"));
							referralIdAndName.add(referralBrandOrMember);
						}
						OnMessageResponse(url, jo, status);
					}
					if (mstatus.error_code == 200)
					{
						((Activity) mContext).finish();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			joRequest.put("session", session.toJson());
			joRequest.put("sn", sn);
			joRequest.put("type", type);
		}
		catch (JSONException e)
		{
		}

		params.put("json", joRequest.toString());

		String url = "/rs/manager/referral/referralBrandOrMember";
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}

	/**
	 * Submits the audit decision for referral sn. Unlike the other methods, it also reports
	 * failures: listeners get OnMessageResponse with a null AjaxStatus when the body is null or
	 * the status is unsuccessful.
	 */
	public void referralAudit(String sn, int result, String content, String leaveTime, String arriveTime, String travelMode, Long assignType, Long brandId, Long auditType)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerReferralDAO.this.callback(url, jo, status);

				if (jo == null)
				{
					try
					{
						// Listeners get both a null body and a null status here, which marks the
						// request as failed.
						OnMessageResponse(url, jo, null);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					return;
				}

				try
				{
					// The checks run in this order: success first, then error_code 200, which
					// closes the Activity without notifying listeners, then every other case is
					// reported as a failure.
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
						OnMessageResponse(url, jo, status);
					}
					else if (mstatus.error_code == 200)
					{
						((Activity) mContext).finish();
					}
					else
					{
						// Listeners get the server's body, so they can read its error, while the
						// null status still marks the request as failed.
						OnMessageResponse(url, jo, null);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			joRequest.put("session", session.toJson());
			joRequest.put("sn", sn);
			joRequest.put("result", result);
			joRequest.put("content", content);
			joRequest.put("leaveTime", leaveTime);
			// brandId is sent as "id"; null Long values drop their keys.
			joRequest.put("arriveTime", arriveTime);
			joRequest.put("travelMode", travelMode);
			joRequest.put("assignType", assignType);
			joRequest.put("id", brandId);
			joRequest.put("auditType", auditType);
		}
		catch (JSONException e)
		{
		}

		params.put("json", joRequest.toString());

		String url = "/rs/manager/referral/dealReferral";
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}

	/**
	 * Serializes the whole referrals list with Gson under "referral_" + type + "_" + uid; for type
	 * 2 and uid 15 the key is referral_2_15. Any error is printed and otherwise ignored.
	 */
	public void writeCacheData(int type)
	{
		try
		{
			Gson gson = new Gson();
			String jsonString = gson.toJson(referrals);

			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			cacheUtil.writeCacheData(jsonString, "referral_" + type + "_" + ManagerSession.getInstance().uid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Restores referrals from the cache for this type and the current uid. Returns true only when
	 * at least one item was restored.
	 */
	public boolean readCacheData(int type)
	{
		boolean bRet = false;

		try
		{
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String jsonString = cacheUtil.readCacheData("referral_" + type + "_" + ManagerSession.getInstance().uid);
			// A missing cache (null) leaves referrals untouched. Any other string clears the list
			// first, so a cached empty array gives an empty list and false.
			if (jsonString != null)
			{
				referrals.clear();
				referrals.addAll((List<ManagerReferral>) new Gson().fromJson(jsonString, new TypeToken<List<ManagerReferral>>()
				{
				}.getType()));
				if (referrals.size() > 0)
					bRet = true;
			}
		}
		catch (Exception e)
		{
			// Parse errors are printed and give false, and referrals may already be cleared by
			// then.
			e.printStackTrace();
		}

		return bRet;
	}

}
