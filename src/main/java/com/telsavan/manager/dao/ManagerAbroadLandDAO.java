/*
 * Loads overseas property areas and a paged project list by POST and keeps the results in public
 * lists, which callers read once OnMessageResponse fires. Each request method builds one JSON body
 * from the ManagerSession and its arguments, sends it as the single form field json, and shows a
 * progress dialog while the request runs. A reply is parsed only when status.succeed is 1. Area
 * replies fill abroadLandAreas1 or abroadLandAreas2 depending on whether a parentId was given.
 * Project pages fill abroadLandRealties, which readCacheData can also restore from the file cache.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerAbroadLandArea;
import com.telsavan.manager.model.ManagerAbroadLandMyCustomerFiling;
import com.telsavan.manager.model.ManagerAbroadLandRealty;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerPaginated;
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

public class ManagerAbroadLandDAO extends BaseModel
{
	public static final int PAGE_COUNT = 10;
	public List<ManagerAbroadLandRealty> abroadLandRealties;
	/**
	 * Areas from a request with no parentId (null or empty); replaced as a whole on each such
	 * successful reply.
	 */
	public List<ManagerAbroadLandArea> abroadLandAreas1;
	/**
	 * Areas from a request that named a parentId; refilled on each such reply, so it holds only
	 * the children of the parent asked for most recently.
	 */
	public List<ManagerAbroadLandArea> abroadLandAreas2;
	public ManagerPaginated paginated;
	public ManagerAbroadLandMyCustomerFiling abroadLandMyCustomerFiling;

	public ManagerAbroadLandDAO(Context context)
	{
		super(context);
		// The lists are created once and afterwards only cleared and refilled, so a reference
		// taken from these fields stays valid and sees each update.
		this.abroadLandRealties = new ArrayList<ManagerAbroadLandRealty>();
		this.abroadLandAreas1 = new ArrayList<ManagerAbroadLandArea>();
		this.abroadLandAreas2 = new ArrayList<ManagerAbroadLandArea>();
	}

	/*
	 * 获得海外地产区域
	 */
	public void getAbroadLandAreaList(final String parentId, int type)
	{
		// Requests one level of areas: with a parentId the server is asked for that parent's
		// children, otherwise for the top level; type is always sent.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				// The base callback runs for every reply, a null one included, but
				// OnMessageResponse is reached only on success, so listeners hear nothing when the
				// reply is missing or succeed is not 1.
				ManagerAbroadLandDAO.this.callback(url, json, status);
				if (json == null)
				{
					return;
				}
				try
				{
					ManagerStatus statusResult = ManagerStatus.fromJson(json.optJSONObject("status"));
					if (statusResult.succeed == 1)
					{
						JSONArray data = json.optJSONArray("data");

						// The target list is cleared before data is checked, so a successful reply
						// with an empty or missing data array empties it; parentId "5" with data
						// [] leaves abroadLandAreas2 empty and abroadLandAreas1 untouched.
						if (parentId != null && !parentId.equals(""))
						{
							abroadLandAreas2.clear();
						}
						else
						{
							abroadLandAreas1.clear();
						}
						if (data != null && data.length() > 0)
						{
							Gson gson = new Gson();
							List<ManagerAbroadLandArea> list = gson.fromJson(data.toString(), new TypeToken<List<ManagerAbroadLandArea>>()
							{
							}.getType());
							if (parentId != null && !parentId.equals(""))
							{
								abroadLandAreas2.addAll(list);
							}
							else
							{
								abroadLandAreas1.addAll(list);
							}
						}
						OnMessageResponse(url, json, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jsonObject.put("session", session.toJson());
			// The same null-or-empty test as in the callback decides both whether parentId is sent
			// and which list the reply fills, so the two stay in step.
			if (parentId != null && !parentId.equals(""))
			{
				jsonObject.put("parentId", parentId);
			}
			jsonObject.put("type", type);
		}
		catch (JSONException e)
		{
		}
		params.put("json", jsonObject.toString());
		// method 1 is POST
		cb.url("/rs/abroad/area").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mprogressdlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mprogressdlg.mDialog).ajax(cb);
	}

	/*
	 * 海外地产项目列表查询
	 */
	public void getAbroadLandRealtyList(final int page, ManagerFilter filter, String areaId)
	{
		// Fetches one page of projects: page 1 replaces abroadLandRealties and later pages append,
		// so loading page 1 and then page 2 with ten items each leaves twenty.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				ManagerAbroadLandDAO.this.callback(url, json, status);
				if (json == null)
				{
					return;
				}
				try
				{
					ManagerStatus statusResult = ManagerStatus.fromJson(json.optJSONObject("status"));
					if (statusResult.succeed == 1)
					{
						JSONArray data = json.optJSONArray("data");
						if (page == 1)
						{
							abroadLandRealties.clear();
						}
						if (data != null && data.length() > 0)
						{
							Gson gson = new Gson();
							List<ManagerAbroadLandRealty> list = gson.fromJson(data.toString(),
									new TypeToken<List<ManagerAbroadLandRealty>>()
									{
									}.getType());

							abroadLandRealties.addAll(list);
						}

						// Overwritten on each successful page, so it always describes the latest
						// page loaded.
						paginated = ManagerPaginated.fromJson(json.optJSONObject("paginated"));
						OnMessageResponse(url, json, status);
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

		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pagination.toJson());
			// keyword and areaId are left out when their source is null, but an empty areaId
			// string is still sent.
			if (filter != null)
			{
				jsonObject.put("keyword", filter.keywords);
			}
			if (areaId != null)
			{
				jsonObject.put("areaId", areaId);
			}
		}
		catch (JSONException e)
		{
		}
		params.put("json", jsonObject.toString());
		cb.url("/rs/abroad/listProduct").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mprogressdlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mprogressdlg.mDialog).ajax(cb);
	}

	/**
	 * Restores abroadLandRealties from the per-user cache key abroadLandRealties_<uid> and returns
	 * true only when at least one item was read.
	 */
	public boolean readCacheData()
	{
		boolean ret = false;
		try
		{
			// getInstance must run first, because it sets the static root path and package name
			// from which readCacheData builds the file path.
			ManagerCacheUtil.getInstance(mContext);
			String json = ManagerCacheUtil.readCacheData("abroadLandRealties_" + ManagerSession.getInstance().uid);
			if (json != null)
			{
				// The list is cleared before parsing, so a cache file that Gson cannot parse
				// leaves it empty and the method returns false.
				abroadLandRealties.clear();
				Gson gson = new Gson();
				List<ManagerAbroadLandRealty> list = gson.fromJson(json, new TypeToken<List<ManagerAbroadLandRealty>>()
				{
				}.getType());
				abroadLandRealties.addAll(list);

				if (abroadLandRealties.size() > 0)
				{
					ret = true;
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	/*
	 * 获得来源
	 */
	public void getLaiYAreaList(final String parentId, int type)
	{
		// Sends the same request to /rs/abroad/area as getAbroadLandAreaList and stores the reply
		// in the same two lists, so whichever of the two answers last sets their contents.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status)
			{
				ManagerAbroadLandDAO.this.callback(url, json, status);
				if (json == null)
				{
					return;
				}
				try
				{
					ManagerStatus statusResult = ManagerStatus.fromJson(json.optJSONObject("status"));
					if (statusResult.succeed == 1)
					{
						JSONArray data = json.optJSONArray("data");

						if (parentId != null && !parentId.equals(""))
						{
							abroadLandAreas2.clear();
						}
						else
						{
							abroadLandAreas1.clear();
						}
						if (data != null && data.length() > 0)
						{
							Gson gson = new Gson();
							List<ManagerAbroadLandArea> list = gson.fromJson(data.toString(), new TypeToken<List<ManagerAbroadLandArea>>()
							{
							}.getType());
							if (parentId != null && !parentId.equals(""))
							{
								abroadLandAreas2.addAll(list);
							}
							else
							{
								abroadLandAreas1.addAll(list);
							}
						}
						OnMessageResponse(url, json, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jsonObject.put("session", session.toJson());
			if (parentId != null && !parentId.equals(""))
			{
				jsonObject.put("parentId", parentId);
			}
			jsonObject.put("type", type);
		}
		catch (JSONException e)
		{
		}
		params.put("json", jsonObject.toString());
		cb.url("/rs/abroad/area").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mprogressdlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mprogressdlg.mDialog).ajax(cb);
	}
}
