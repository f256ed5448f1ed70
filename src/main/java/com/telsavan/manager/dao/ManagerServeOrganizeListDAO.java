/*
 * Loads, caches and updates the list of distribution brands for the manager screens.
 * getServeOrganizeList posts a paged query. When the status has succeed equal to 1, it fills
 * serveOrganizeList and paginated, writes the accumulated list to a cache, then notifies
 * listeners; readCacheData restores the list from the same cache key. setaddres and changestatus
 * post single updates for one brand and notify listeners only on success. Every request sends the
 * shared session inside one JSON form field named "json" and shows a progress dialog.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerServeOrganize;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerServeOrganizeListDAO extends BaseModel
{
	/**
	 * Page size sent as pagination.count.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Grows across pages. It is replaced when page 1 succeeds or when a non-empty cache is read.
	 */
	public ArrayList<ManagerServeOrganize> serveOrganizeList = new ArrayList<ManagerServeOrganize>();
	public ManagerPaginated paginated;
	/**
	 * Part of the cache key. Nothing in this class changes it, so the key always ends in _1.
	 */
	private int status_type = 1;
	/**
	 * Built once, when the object is created, from the uid at that moment and with no separator:
	 * uid 15 gives distribution15, and the full key becomes distribution15_1. A later change of
	 * user does not update it.
	 */
	private String cacheFileName = "distribution" + ManagerSession.getInstance().uid;

	private String cacheFileNameForStat = "distribution_stat" + ManagerSession.getInstance().uid;

	public ManagerServeOrganizeListDAO(Context context)
	{
		super(context);
	}

	/**
	 * Requests one page filtered by keyword, business status and distributor id; results arrive
	 * asynchronously. A null keyword or brandBusinessStatus removes its key from the body.
	 */
	public void getServeOrganizeList(final int page, String keyword, String brandBusinessStatus, long distributionUserId)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerServeOrganizeListDAO.this.callback(url, jo, status);
				// A null body stops here without notifying listeners.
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
						// Page 1 replaces the list and later pages append. Clearing waits for a
						// successful response, so a failed refresh keeps the old rows.
						if (page == 1)
						{
							serveOrganizeList.clear();
						}
						if (jData != null && jData.length() > 0)
						{
							for (int i = 0; i < jData.length(); i++)
							{
								JSONObject jPost = jData.getJSONObject(i);
								// If an element is not an object, getJSONObject throws, and the
								// rest of the page is dropped without notifying listeners.
								ManagerServeOrganize organize = ManagerServeOrganize.fromJson(jPost);
								serveOrganizeList.add(organize);
							}
						}
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
						// Caches the whole accumulated list, so after page 2 the cache holds both
						// pages.
						writeCacheData();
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
			joRequest.put("keyword", keyword);
			joRequest.put("brandBusinessStatus", brandBusinessStatus);
			joRequest.put("distributionUserId", distributionUserId);
			joRequest.put("pagination", pagination.toJson());

		}
		catch (JSONException e)
		{
		}

		params.put("json", joRequest.toString());

		String url = "/rs/manager/distributionBusiness/brandList";
		// method 1 = POST
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}

	/**
	 * Writes every entry, each turned into JSON by its own toJson, as one array under the uid and
	 * status key. Errors are printed and otherwise ignored.
	 */
	public void writeCacheData()
	{
		try
		{
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < serveOrganizeList.size(); i++)
			{
				jsonArray.put(serveOrganizeList.get(i).toJson());
			}
			String json = jsonArray.toString();
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			cacheUtil.writeCacheData(json, cacheFileName + "_" + status_type);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the cache exists and holds a non-empty array.
	 */
	public boolean readCacheData()
	{
		boolean readed = false;
		try
		{
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String json = cacheUtil.readCacheData(cacheFileName + "_" + status_type);
			if (json != null)
			{
				JSONArray jsonArray = new JSONArray(json);
				// An empty cached array leaves the current list as it is; only a non-empty one
				// replaces it.
				if (jsonArray.length() > 0)
				{
					serveOrganizeList.clear();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						ManagerServeOrganize organize = ManagerServeOrganize.fromJson(jsonArray.getJSONObject(i));
						serveOrganizeList.add(organize);
					}

					readed = true;
				}
			}
		}
		catch (Exception e)
		{
			// If an entry fails after the clear, the list keeps the entries read so far and false
			// is returned.
			e.printStackTrace();
		}

		return readed;
	}

	/**
	 * Reports a brand's position and location photo, with the coordinates sent as strings under
	 * "longitude" and "latitude". Listeners hear only about success.
	 */
	public void setaddres(String Longitude, String latitude, String aid, String photoUrl)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerServeOrganizeListDAO.this.callback(url, jo, status);
				if (jo == null)
				{

					return;
				}

				try
				{
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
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

		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{

			joRequest.put("longitude", Longitude);
			joRequest.put("latitude", latitude);
			// aid is sent as "brandId".
			joRequest.put("brandId", aid);
			joRequest.put("session", session.toJson());
			joRequest.put("locationPhotoUrl", photoUrl);
		}
		catch (JSONException e)
		{
		}

		params.put("json", joRequest.toString());

		String url = "/rs/manager/distributionBusiness/agentBrandPosition.jhtml";
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);

	}

	/**
	 * Flips a brand's business status: the value passed in is the current status, and the other of
	 * the two status literals is sent.
	 */
	public void changestatus(String brandId, String brandBusinessStatus)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerServeOrganizeListDAO.this.callback(url, jo, status);
				if (jo == null)
				{

					return;
				}

				try
				{
					ManagerStatus mstatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (mstatus.succeed == 1)
					{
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

		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{

			// Only an exact match with the first literal sends the second one. Any other value,
			// including null, sends the first literal, so passing either literal sends the other.
			if ("注销".equals(brandBusinessStatus))
			{
				joRequest.put("brandBusinessStatus", "在营");
			}
			else
			{
				joRequest.put("brandBusinessStatus", "注销");

			}
			joRequest.put("brandId", brandId);
			joRequest.put("session", session.toJson());

		}
		catch (JSONException e)
		{
		}

		params.put("json", joRequest.toString());

		String url = "/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml";
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);

	}

}
