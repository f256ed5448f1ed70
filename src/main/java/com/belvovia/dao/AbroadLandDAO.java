/*
 * Wraps the overseas-property endpoints for listings, related areas, customer filings, ending a
 * service and filing logs, and keeps parsed results in public fields that screens read after a
 * reply. Every request method builds a JSON body holding the session plus its own keys, sends it
 * as the single "json" form parameter while a progress dialog shows, and hands the reply to an
 * anonymous BeeCallback. That callback first passes the reply to BaseModel's own callback and
 * stops on a null body. Only when status.succeed is 1 does it update fields and call
 * OnMessageResponse, so listeners never fire on a failed status. The listing is also cached per
 * user id through writeCacheData and readCacheData.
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
import com.belvovia.Util;
import com.belvovia.model.AbroadLand;
import com.belvovia.model.AbroadLandArea;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.AbroadlendAdList;
import com.belvovia.model.Advertisement;
import com.belvovia.model.Filter;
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

public class AbroadLandDAO extends BaseModel{
	Context context;
	/**
	 * Listing rows gathered across pages; page 1 resets the list, later pages append to it, and
	 * readCacheData may refill it from the cache.
	 */
	public List<AbroadLandRealty> abroadLandRealties = new ArrayList<AbroadLandRealty>();
	/**
	 * Paging info from the top-level "paginated" object of the latest successful listing reply.
	 */
	public Paginated paginated;
	/**
	 * Replaced by each successful abroadCustomerFilingDetail reply; the earlier value stays after
	 * a failed status.
	 */
	public AbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
	/**
	 * Areas returned when the request had no parent id (null or empty).
	 */
	public List<AbroadLandArea> abroadLandAreas1 = new ArrayList<AbroadLandArea>();
	/**
	 * Areas returned for a non-empty parent id.
	 */
	public List<AbroadLandArea> abroadLandAreas2 = new ArrayList<AbroadLandArea>();
	/**
	 * Ads from listing replies, cleared and appended in step with abroadLandRealties.
	 */
	public List<Advertisement> advertisements = new ArrayList<Advertisement>();
    /**
     * Kept as text; it stays "5" until a listing reply carries a non-empty value, and a later
     * empty value leaves the last one in place.
     */
    public String intervalNumber="5";
	
	/**
	 * Sent as pagination.count with every listing request.
	 */
	public static final int PAGE_COUNT = 20;
	
	public AbroadLandDAO(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 根据区域获取海外置业列表
	 */
	public void getAbroadLandRealtyList(int type, final int page, Filter filter, final String areaId)
	{
		// Listing handler: on success it clears the lists for page 1, appends this page's rows and
		// ads, refreshes paginated, and rewrites the cache before notifying, so listeners see a
		// cache that already matches the list.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
				    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
					{
						JSONObject joData = jo.optJSONObject("data");
					    // Only the first page resets; two pages of 20 leave 40 rows, and asking
					    // for page 2 again appends its rows a second time.
					    if (page == 1){
					    	abroadLandRealties.clear();
						    advertisements.clear();
				        }
						
						if(joData!=null){
							// Gson parsing runs only when the nested "data" array has entries, so
							// an empty page keeps the earlier rows, ads and interval.
							if(joData.optJSONArray("data").length()>0){
								AbroadlendAdList data = new Gson().fromJson(joData.toString(), AbroadlendAdList.class);
								abroadLandRealties.addAll(data.getData());
								advertisements.addAll(data.getAd());
								if(!data.getIntervalNumber().equals("")){
									intervalNumber=data.getIntervalNumber();
								}
							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						// The cache receives the whole accumulated list, not just this page.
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
		
		Session session = Session.getInstance();
		
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			// The keyword key is sent only when a filter is given, and areaId only when it is
			// non-null.
			if(filter!=null){
				jo.put("keyword", filter.keywords);
			}
			if(areaId!=null){
				jo.put("areaId", areaId);
			}
			jo.put("type", type);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		callback.url("/rs/abroad/listProduct2").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	/**
	 * 根据区域获取关联区域
	 */
	public void getAbroadLandAreaList(final String parentId ,int type)
	{
		// Area handler: a null or empty parentId selects abroadLandAreas1 and anything else
		// abroadLandAreas2. The chosen list is cleared before parsing, so an empty or missing
		// "data" array leaves it empty.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
				    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					if (resultStatus.succeed == 1)
					{
						JSONArray jaData = jo.optJSONArray("data");
						if(parentId==null||parentId.equals("")){
							abroadLandAreas1.clear();
						}else{
							abroadLandAreas2.clear();
						}
						if(jaData!=null && jaData.length()>0){
							List<AbroadLandArea> items = new Gson().fromJson(jaData.toString(),  new TypeToken<List<AbroadLandArea>>(){}.getType());
							if(parentId==null||parentId.equals("")){
								abroadLandAreas1.addAll(items);
							}else{
								abroadLandAreas2.addAll(items);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			// Mirrors the handler's test: parentId is sent only when it is non-empty, the same
			// case that fills abroadLandAreas2.
			if(parentId!=null && !parentId.equals("")){
				jo.put("parentId", parentId);
			}
			jo.put("type", type);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		callback.url("/rs/abroad/area").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * 意向客户信息提交
	 */
	public void createAbroadLand(AbroadLand abroadLand)
	{
		// Submission handler stores nothing; it only notifies on a successful status.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
				    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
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
		
		Session session = Session.getInstance();
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			// Model getters map to different server keys: tel to mobile, rmk to remarks, area to
			// areaId.
			jo.put("mobile", abroadLand.getTel());
			jo.put("name", abroadLand.getName());
			jo.put("gender", abroadLand.getGender());
			jo.put("remarks", abroadLand.getRmk());
			jo.put("areaId", abroadLand.getArea());
			jo.put("productId", abroadLand.getProductId());
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		callback.url("/rs/abroad_customer_filing/addAbroadCustomerFiling").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * Ends the service on a filing named by both id and sn. The reply's "data" text is shown as a
	 * toast before the status is checked, so it appears on a failed status as well as on success.
	 */
	public void endSure(long id, String sn)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				try
				{
					Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					// getString throws JSONException when "data" is absent, which skips both the
					// toast and OnMessageResponse.
					String data = jo.getString("data");
					// The toast uses the context field saved by the constructor.
					if(data == null)
						Util.showToastView(context, "结束服务成功");
					else
						Util.showToastView(context, data);
					if (resultStatus.succeed == 1)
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
		Session session = Session.getInstance();

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try
		{
			jo.put("session", session.toJson());
			jo.put("id", id);
			jo.put("sn", sn);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		callback.url("/rs/abroad_customer_filing/endServiceAbroadCustomerFiling").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * 根据编号详情
	 */
	public void abroadCustomerFilingDetail(String sn)
	{
		// On success the "data" object is parsed with Gson into abroadLandMyCustomerFiling before
		// notifying.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
				    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
					{
						JSONObject jo2 = jo.optJSONObject("data");
						Gson gson = new Gson();
						abroadLandMyCustomerFiling = gson.fromJson(jo2.toString(), AbroadLandMyCustomerFiling.class);
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			jo.put("sn", sn);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		callback.url("/rs/abroad_customer_filing/abroadCustomerFilingDetail").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	public void addLog(String sn ,String content){
		// Posts a log entry with the given content against filing sn; the handler stores nothing
		// and only notifies on success.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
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
		
		Session session = Session.getInstance();

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			jo.put("sn", sn);
			jo.put("content", content);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		callback.url("/rs/abroad_customer_filing/addLog").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * Serialises abroadLandRealties with Gson under "abroadLandRealties_" plus Session.uid, so
	 * each user has a separate entry. Any exception is printed and swallowed, so a cache failure
	 * never stops the listing callback from notifying.
	 */
	public void writeCacheData()
	{
		try
		{
			Gson gson = new Gson();
			String str = gson.toJson(abroadLandRealties);
			// The getInstance calls run before the static CacheUtil and Session.uid accesses;
			// their returned objects are not kept.
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			CacheUtil.writeCacheData(str,"abroadLandRealties_"+Session.uid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores the listing from this user's cache entry and returns true only when the entry
	 * yields at least one row.
	 */
	public boolean readCacheData()
	{
		boolean result = false;
		try
		{
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String temp = CacheUtil.readCacheData("abroadLandRealties_"+Session.uid);
			// With no entry the current list is left as it is and the result stays false; with an
			// entry the list is replaced, so a cached empty array clears it and returns false.
			if (null != temp)
			{
				abroadLandRealties.clear();
				List<AbroadLandRealty> values = new Gson().fromJson(temp,  new TypeToken<List<AbroadLandRealty>>(){}.getType());
				abroadLandRealties.addAll(values);
				if(abroadLandRealties.size()>0){
					result = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
