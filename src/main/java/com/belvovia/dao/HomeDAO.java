/*
 * Fetches the home screen's data from several server endpoints and keeps the parsed results in
 * public fields that callers read once notified. Each request method builds a JSON body, mostly an
 * areaId or a serialized filter, under the single form key "json", shows a wait dialog and sends
 * it through the inherited aq. Its callback first runs the inherited callback, parses only when
 * the status object reports succeed == 1, fills the matching list, then calls OnMessageResponse.
 * getNewData picks which list to refresh by a flag, while readCacheData rebuilds the player and
 * recommended lists from a cached copy stored under cacheFileName.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.Articles;
import com.belvovia.model.Filter;
import com.belvovia.model.Icon;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Player;
import com.belvovia.model.RecommendRealty;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次进入获取的数据的model
 */
public class HomeDAO extends BaseModel {
	
	/**
	 * Kept for Util.getArea, which getNewAds and getNewYearActivity use to read the current
	 * areaId.
	 */
	private Context context;
	public ArrayList<Player> playersList = new ArrayList<Player>();// 播放器数据
	/**
	 * Parallel to playersList: entry i is the title of player i, because readCacheData and
	 * getNewData flag 0 add both in the same loop step.
	 */
	public ArrayList<String> titels = new ArrayList<String>();
	public ArrayList<RecommendRealty> recommendRealtyList = new ArrayList<RecommendRealty>();// 推荐楼盘数据
	public ArrayList<AbroadLandRealty> AbroadLandRealtyList = new ArrayList<AbroadLandRealty>();// 海外楼盘数据
	/**
	 * Raw "icons" text from getHomeData; empty when the key is absent or holds JSON null.
	 */
	public String icons = "";
	/**
	 * Null until getHomeData succeeds with a data object; the same value is also saved in the
	 * "userInfo" preferences.
	 */
	public String call_waiting_time;
	public List<Icon> iconList = new ArrayList<Icon>();
	/**
	 * Bottom icons from "bottomIconFunctionData", filled only by getNewData flag 5.
	 */
	public List<Icon> bticonList = new ArrayList<Icon>();
	public List<IndexNews> indexNewsList = new ArrayList<IndexNews>();
	/**
	 * Filled from "cross_ad_realty"; adAbroadLandList below comes from "cross_ad_realty2".
	 */
	public ArrayList<Advertisement> adRealtyList = new ArrayList<Advertisement>();
	public ArrayList<Advertisement> adAbroadLandList = new ArrayList<Advertisement>();
	public ArrayList<Articles> articles = new ArrayList<Articles>();
	/**
	 * Starts at 3, but getHomeData replaces it with optInt, which yields 0 when the key is
	 * missing.
	 */
	public int homeAdNumber = 3;
	
	private SharedPreferences shared;
	
	private SharedPreferences.Editor editor;
	
	/**
	 * Cache name shared by writeCacheData and readCacheData, so both must use the same name.
	 */
	private String cacheFileName = "homedata";
	
	/**
	 * Opens the "userInfo" preferences and one editor once; getHomeData reuses that editor for
	 * each save.
	 */
	public HomeDAO(Context context)
	{
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}
	
	/**
	 * 活动
	 */
	public ArrayList<Player> newplayersList = new ArrayList<Player>();
	/**
	 * Requests the activities ads for the current area and refills newplayersList with one Player
	 * per entry of "data".
	 */
	public void getNewAds()
	{
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// Runs before the null check, so the inherited handling happens even when no JSON
				// arrived.
				HomeDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					// A non-success status leaves newplayersList untouched and sends no
					// OnMessageResponse.
					if (stat.succeed == 1)
					{
						// Cleared before parsing, so a missing or empty array leaves it empty; a
						// JSONException mid-loop leaves a partial list and skips
						// OnMessageResponse.
						newplayersList.clear();
						JSONArray playerArray = jo.optJSONArray("data");
				
						if (playerArray != null && playerArray.length() > 0)
						{
							Player player = null;
							for (int k = 0; k < playerArray.length(); k++)
							{
								player = Player.fromJson(playerArray.getJSONObject(k));
								newplayersList.add(player);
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
		
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			// A failed put is swallowed, and the body then goes out as "{}".
			object.put("areaId", Util.getArea(context).areaId);
		}
		catch (JSONException e)
		{
		}
		params.put("json", object.toString());
		String url = "/rs/home/activitiesAd";
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// A new wait dialog is made per request and handed to aq together with the callback.
		aq.progress(dialog.mDialog).ajax(cb);
		
	}
	
	/**
	 * Loads general home settings: call waiting time, icons, two ad lists and homeAdNumber; an
	 * optional filter is sent as the body.
	 */
	public void getHomeData(Filter filter)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				HomeDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1)
					{
						JSONObject object = jo.optJSONObject("data");
						if(object!=null)
						{
							String d = object.optString("call_waiting_time");
							
							// commit writes synchronously, so the saved value is on disk before
							// the field is set; optString gives "" when the key is missing.
							editor.putString("call_waiting_time", d.toString()).commit();
							
							call_waiting_time = d.toString();
							
							String iconsJo = object.optString("icons");
							// Android's org.json returns the text "null" for a JSON null, which is
							// mapped to an empty string here.
							if(iconsJo==null||"null".equals(iconsJo))
							{
								icons = "";
							}
							else
							{
								icons = iconsJo;
							}
							
							JSONArray adRealtyArray = object.optJSONArray("cross_ad_realty");
							// Gson maps the whole array into Advertisement objects; a missing or
							// empty array clears the list, so stale ads never survive a success.
							if (adRealtyArray!=null&&adRealtyArray.length()>0)
							{
								adRealtyList.clear();
								Gson gson = new Gson();  
								List<Advertisement> historyCsv = gson.fromJson(adRealtyArray.toString(), new TypeToken<List<Advertisement>>(){}.getType());  
								adRealtyList.addAll(historyCsv);
							}
							else
							{
								adRealtyList.clear();
							}
							
							JSONArray adAbroadLandArray = object.optJSONArray("cross_ad_realty2");
							if (adAbroadLandArray!=null&&adAbroadLandArray.length()>0)
							{
								adAbroadLandList.clear();
								Gson gson = new Gson();  
								List<Advertisement> historyCsv = gson.fromJson(adAbroadLandArray.toString(), new TypeToken<List<Advertisement>>(){}.getType());  
								adAbroadLandList.addAll(historyCsv);
							}
							else
							{
								adAbroadLandList.clear();
							}
							
							// Example: a response without "homeAdNumber" sets the field to 0, not
							// back to 3.
							int number = object.optInt("homeAdNumber");
							homeAdNumber = number;
						}
						
						// Sent even when "data" is absent, in which case every field keeps its
						// earlier value.
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			// With a null filter the body is "{}".
			if(filter!=null)
			{
				object.put("filter", filter.toJson());
			}
		}
		catch (JSONException e)
		{
		}
		params.put("json", object.toString());
		String url = "/rs/home/data2";
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Stores the given text under cacheFileName; readCacheData expects a full response with
	 * "status" and "data". getInstance is invoked with the context first, then the static write.
	 * Exceptions are printed and swallowed, so callers get no failure signal.
	 */
	public void writeCacheData(String data)
	{
		try
		{
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(data, cacheFileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds playersList, titels and recommendRealtyList from the cached response and returns
	 * true only when the cache exists, its status has succeed == 1 and it has a data object.
	 */
	public boolean readCacheData()
	{
		boolean success = false;
		try
		{
			// Cleared first, so on a missing cache or any exception these lists end up empty and
			// the method returns false.
			playersList.clear();
			titels.clear();
			recommendRealtyList.clear();
			
			CacheUtil.getInstance(mContext);
			String data = CacheUtil.readCacheData(cacheFileName);
			if (data != null)
			{
				JSONObject jsonObject = new JSONObject(data);
				Status stat = Status.fromJson(jsonObject.optJSONObject("status"));
				if (stat.succeed == 1)
				{
					JSONObject object = jsonObject.optJSONObject("data");
					if (object != null)
					{
						// 播放器
						JSONArray playerArray = object.optJSONArray("player");
						if (playerArray != null && playerArray.length() > 0)
						{
							Player player = null;
							for (int k = 0; k < playerArray.length(); k++)
							{
								player = Player.fromJson(playerArray.getJSONObject(k));
								playersList.add(player);
								titels.add(player.title);
							}
						}
						// 推荐楼盘
						JSONArray recommendArray = object.optJSONArray("recommend_realty");
						if (recommendArray != null && recommendArray.length() > 0)
						{
							recommendRealtyList.clear();
							RecommendRealty recommend = null;
							for (int i = 0; i < recommendArray.length(); i++)
							{
								recommend = RecommendRealty.fromJson(recommendArray.getJSONObject(i));
								recommendRealtyList.add(recommend);
							}
						}
						else
						{
							recommendRealtyList.clear();
						}
						// Reached even when both arrays are empty, so true means the cache was
						// readable, not that it held entries.
						success = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Sends no body and parses nothing itself; the payload reaches listeners only through the jo
	 * passed to OnMessageResponse.
	 */
	public void getHomeAdInfo()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				HomeDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1)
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
		String url = "/rs/home/loginAd.jhtml";
		cb.url(url).type(JSONObject.class).method(0);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Bodyless request whose result, like getHomeAdInfo's, is left in jo for OnMessageResponse on
	 * success.
	 */
	public void getDealdata()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				HomeDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1)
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
		String url = "/rs/customer/dealBulletin.jhtml";
		cb.url(url).type(JSONObject.class).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * 春节活动
	 */
	public void getNewYearActivity()
	{
		// The areaId travels in the query string here rather than in a "json" form parameter.
		String param = "?areaId="+Util.getArea(context).areaId;
		String url = "/rs/shopSubject/toast"+param;
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// The url parameter shadows the local url, so it is the one the callback received
				// that gets passed on.
				HomeDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1)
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
		cb.url(url).type(JSONObject.class).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
		
	}
	
	/**
	 * @param url
	 *            接口地址
	 * @param flag
	 *            0:播放器，1:推荐楼盘，2:海外楼盘，3:首页新闻，4:文章，5:图标
	 */
	public void getNewData(String url, final int flag, Filter filter)
	{
		// The caller supplies the endpoint, and flag picks one of the six lists to refresh per
		// call; a flag outside 0 to 5 changes no list but still triggers OnMessageResponse on
		// success.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				HomeDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1)
					{
						JSONObject object = jo.optJSONObject("data");
						// A success without "data" is reported at once and every list keeps its
						// old contents.
						if (object == null)
						{
							OnMessageResponse(url, jo, status);
							return;
						}
						// 播放器
						if (flag == 0)
						{
							JSONArray playerArray = object.optJSONArray("player");
							// Example: a three-item "player" array yields three players and three
							// titles at matching indexes; a missing array empties both.
							if (playerArray != null && playerArray.length() > 0)
							{
								playersList.clear();
								titels.clear();
								Player player = null;
								for (int z = 0; z < playerArray.length(); z++)
								{
									player = Player.fromJson(playerArray.getJSONObject(z));
									playersList.add(player);
									titels.add(player.title);
								}
							}
							else
							{
								playersList.clear();
								titels.clear();
							}
						}
						// 推荐楼盘
						if (flag == 1)
						{
							JSONArray recommendArray = object.optJSONArray("recommend_realty");
							if (recommendArray != null && recommendArray.length() > 0)
							{
								recommendRealtyList.clear();
								RecommendRealty recommend = null;
								for (int i = 0; i < recommendArray.length(); i++)
								{
									recommend = RecommendRealty.fromJson(recommendArray.getJSONObject(i));
									recommendRealtyList.add(recommend);
								}
							}
							else
							{
								recommendRealtyList.clear();
							}
						}
						
						if(flag == 2)
						{
							// Reads "recommend_realty2" into AbroadLandRealtyList with Gson rather
							// than a fromJson loop.
							JSONArray recommendArray = object.optJSONArray("recommend_realty2");
							if (recommendArray != null && recommendArray.length() > 0)
							{
								AbroadLandRealtyList.clear();
								
								Gson gson = new Gson();  
								List<AbroadLandRealty> historyCsv = gson.fromJson(recommendArray.toString(), new TypeToken<List<AbroadLandRealty>>(){}.getType());  
								AbroadLandRealtyList.addAll(historyCsv);
							}
							else
							{
								AbroadLandRealtyList.clear();
							}
						}
						
						if(flag == 3)
						{
							JSONArray recommendArray = object.optJSONArray("index_news");
							if (recommendArray != null && recommendArray.length() > 0)
							{
								indexNewsList.clear();
								IndexNews recommend = null;
								for (int i = 0; i < recommendArray.length(); i++)
								{
									recommend = IndexNews.fromJson(recommendArray.getJSONObject(i));
									indexNewsList.add(recommend);
								}
							}
							else
							{
								indexNewsList.clear();
							}
						}
						
						if(flag ==4)
						{
							JSONArray recommendArray = object.optJSONArray("articles");
							if (recommendArray != null && recommendArray.length() > 0)
							{
								articles.clear();
								Articles recommend = null;
								for (int i = 0; i < recommendArray.length(); i++)
								{
									recommend = Articles.fromJson(recommendArray.getJSONObject(i));
									articles.add(recommend);
								}
							}
							else
							{
								articles.clear();
							}
						}
						
						if(flag==5)
						{
							JSONArray iconFunctionData = object.optJSONArray("iconFunctionData");
							JSONArray bottomiconFunctionData = object.optJSONArray("bottomIconFunctionData");
							// Both icon lists are cleared up front, so a missing array always
							// leaves its list empty.
							iconList.clear();
							bticonList.clear();
							if(iconFunctionData!=null&&iconFunctionData.length()>0)
							{
								for(int i=0;i<iconFunctionData.length();i++)
								{
									Icon icon = Icon.fromJson(iconFunctionData.getJSONObject(i));
									iconList.add(icon);
								}
							}
							
							if(bottomiconFunctionData!=null&&bottomiconFunctionData.length()>0)
							{
								for(int i=0;i<bottomiconFunctionData.length();i++)
								{
									Icon icon = Icon.fromJson(bottomiconFunctionData.getJSONObject(i));
									bticonList.add(icon);
								}
							}
							
						}
						
						// Runs for every flag after parsing; a JSONException in any loop skips it
						// and leaves that list partly filled.
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		// With a filter, areaId and areaName are sent beside the serialized filter; without one
		// the body is "{}".
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			if(filter!=null)
			{
				object.put("filter", filter.toJson());
				object.put("areaId", filter.areaId);
				object.put("areaName", filter.areaName);
			}
		}
		catch (JSONException e)
		{
		}
		params.put("json", object.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
}
