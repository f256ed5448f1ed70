/*
 * Loads property listings, map markers, property details, comments and lookup lists from the
 * server, and keeps the results in public fields for the screen that owns this object. Most
 * request methods follow the same steps. They build a JSON body holding the session and paging
 * info, send it as one form field through the inherited aq handle with a progress dialog, and
 * handle the reply in a callback. The callback first hands every reply to the base class. On a
 * succeed status of 1 it fills the matching field and only then calls OnMessageResponse, so
 * listeners read state that is already updated. The map methods share one inflated marker layout,
 * AreaList and three option lists, and report through OnMapDataLoaderSucceed.initMap with an
 * integer code. Listings and property details are also written to CacheUtil so they can be read
 * back without a request.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.model.AbroadRealtyInfo;
import com.belvovia.model.Area;
import com.belvovia.model.ContentR;
import com.belvovia.model.Filter;
import com.belvovia.model.HotAndCity;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.ProductResourse;
import com.belvovia.model.Realty;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Resident;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.belvovia.model.point;
import com.belvovia.utils.MyBitmapDescriptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseModel, whose callback, OnMessageResponse, aq and mContext are used throughout. One
 * instance keeps its lists between calls, so paged methods append to whatever earlier calls left
 * there.
 */
public class RealtyDAO extends BaseModel{
	
	/**
	 * Page size for the paged list, point and resident requests. Map-mode list loads replace it
	 * with 550 and getProductByArea with 150, so those replies arrive as one large page.
	 */
	public static final int PAGE_COUNT = 10;
	
	/**
	 * Shared result list for the listing requests and for readCacheData. Paged callers clear it
	 * only on page 1, so page 2 and later append. Map mode, getNewMapData and the no-argument
	 * getRealtyList1 clear it on every successful reply.
	 */
	public ArrayList<Realty> realtyList = new ArrayList<Realty>();
	
	/**
	 * Filled by getOnlineShowingsResources and emptied at the start of each non-null reply, so
	 * after a failed status it stays empty.
	 */
	public ArrayList<ProductResourse> resourses = new ArrayList<ProductResourse>();
	
	/**
	 * Paging info from the most recent paged reply of any method here. A later call of a different
	 * method overwrites it, so read it right after the reply it belongs to.
	 */
	public Paginated paginated;

	/**
	 * Hot search keywords and, below, hot cities from gethotitem. This class only appends to them.
	 */
	public ArrayList<HotAndCity> hot = new ArrayList<HotAndCity>();
	
	public ArrayList<HotAndCity> city = new ArrayList<HotAndCity>();
	
	/**
	 * Child views of the shared marker layout. The map-mode list loops store them, and
	 * setCheckStatus reuses them, so setCheckStatus works only after such a loop has assigned
	 * them.
	 */
	TextView name,mianji;
	LinearLayout back_map;
	
	/**
	 * Attribute choices from getAttribute. A leading fixed entry comes first and the server values
	 * follow it.
	 */
	public ArrayList<String> houslist=new ArrayList<String>();
	
	
	/**
	 * Cache key under which writeCacheData stores realtyList and readCacheData looks it up.
	 */
	private String cacheFileName="realty";

	private Gson gson = new Gson();

	/**
	 * Points from pointlist and pointdetal. Both write here, so the last of the two to reply wins.
	 */
	public List<point> pointList = new ArrayList<point>();
	/**
	 * Raw huXing object of the last successful getRealtyInfoById reply, kept as JSON rather than
	 * parsed.
	 */
	public JSONObject huXing;
	/**
	 * Preferences file userInfo. Its sid entry seeds Session.sid whenever no session id is set in
	 * memory, with an empty string when none is stored.
	 */
	private SharedPreferences shared;

	private Context context;

	private SharedPreferences.Editor editor;

	public RealtyInfo realtyInfo;
	public AbroadRealtyInfo abroadRealtyInfo; // 海淘房源
	/**
	 * Id passed to the latest getAbroadRealtyInfoById call. writeAbroadRealtyInfoCacheData uses it
	 * as the cache key, because the reply's own id is not read here.
	 */
	private String abroadRealtyId;
	
	public RealtyDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}
	
	/**
	 * Unfiltered first variant: null filter, isShowFiling true, zero area, type and price, and an
	 * empty hot string. That string is still sent, because only a null hot is left out.
	 */
	public void getRealtyList(int page){
		getRealtyList(page,null,true,0,0,0,"");
	}
	
	/**
	 * Paged list request. page 1 restarts realtyList and later pages extend it. Every successful
	 * reply rewrites the list cache.
	 */
	public void getRealtyList(int page,Filter filter,Boolean isShowFiling,long areaId,int type,int price,String hot){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class sees every reply first, including null bodies from failed
				// requests, before the null check below ends this callback.
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						// page is captured from the call, so a late reply for page 1 clears the
						// list even if page 2 was already appended.
						if(page == 1){
							realtyList.clear();
						}
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								realtyList.add(realty);
							}
						}
						
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						// The whole accumulated list is cached, not just this page. After pages 1
						// and 2 the cache holds up to 20 entries.
						writeCacheData();
						// Called last so listeners see the updated realtyList and paginated.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		Session session = Session.getInstance();
		// Falls back to the stored sid when the static session id is unset. The stored value is an
		// empty string when none was saved.
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		// A failure inside this block leaves the keys after it unset, and the body is still sent
		// without them.
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("isShowFiling", isShowFiling);
			if (null != hot) {
				json.put("hot", hot);
			}
			if(filter != null){
				json.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		// The server receives one form field named json that holds the whole serialized object.
		params.put("json", json.toString());
		cb.url("/rs/realty/getRealtyList").type(JSONObject.class).params(params).method(1);
		
		// A new dialog is created per request and passed to aq.progress, which shows it while the
		// request runs.
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Same flow and callback as the seven-argument getRealtyList. The body also carries isAllList
	 * true and the areaId.
	 */
	public void getRealtyListnew(int page,Filter filter,Boolean isShowFiling,long areaId,int type,int price,String hot){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if(page == 1){
							realtyList.clear();
						}
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								realtyList.add(realty);
							}
						}
						
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("isShowFiling", isShowFiling);
			json.put("isAllList", true);
			if (null != hot) {
				json.put("hot", hot);
			}
			if(filter != null){
				json.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
		try {
			json.put("areaId", areaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", json.toString());
		cb.url("/rs/realty/getRealtyList").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Paged list from the online showings endpoint. Unlike the other listers, its reply is not
	 * written to the list cache. The session comes from the member or the manager session,
	 * depending on a stored login flag.
	 */
	public void getOnlineShowingsRealtyList (int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if(page == 1){
							realtyList.clear();
						}
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								realtyList.add(realty);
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
		Pagination pagination = new Pagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// A logininfor value of 1 selects the member Session, and 1 is also the default when
			// nothing is stored. Any other value selects ManagerSession.
			if(context.getSharedPreferences("logininfor",context. MODE_PRIVATE).getInt("logininfor", 1)==1){
				Session session = Session.getInstance();
				if(Session.sid == null){
					Session.sid = shared.getString("sid", "");
				}
				json.put("session", session.toJson());
			}else{
				ManagerSession session = ManagerSession.getInstance();
				// A manager session with an empty uid has its sid blanked, so the check below does
				// not reload the stored sid. uid must be non-null here.
				if(session.sid != null && session.uid.equals("")) {
					session.sid = "";
				}
				if(session.sid == null) {
					session.sid = shared.getString("sid", "");
				}
				json.put("session", session.toJson());
			}
			json.put("pagination", pagination.toJson());
			Filter filter = new Filter();
			// The filter carries only the current area from Util.getArea, so results follow the
			// area the app has selected.
			filter.areaId = Util.getArea(mContext).areaId;
			json.put("filter", filter.toJson());
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/realty/getOnlineShowingsRealtyList").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Fetches the resources of one project. The argument is sent under the key projectCode.
	 */
	public void getOnlineShowingsResources(String productCode){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					// Cleared before the status check, so a reply with a failed status still
					// empties the list.
					resourses.clear();
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if (null != data && data.length()>0) {
							Gson gson = new Gson();
							// The TypeToken keeps the generic element type, so Gson builds
							// ProductResourse objects instead of maps.
							java.lang.reflect.Type type = new TypeToken<List<ProductResourse>>(){
								
							}.getType();
							List<ProductResourse> products= gson.fromJson(data.toString(), type);
							resourses.addAll(products);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("projectCode", productCode);
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/realty/getOnlineShowingsResources").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Must be set through setOnMapDataLoaderSucceed before getProductByArea or a map-mode list
	 * call, because those paths call initMap on it directly.
	 */
	private OnMapDataLoaderSucceed onMapDataLoaderSucceed;
	/**
	 * Areas from the last getProductByArea reply that got a marker, plus at most one null
	 * placeholder at index 0. The map list loaders read it as index 0 to cityOptions[0] and index
	 * i to quOptions[i-1].
	 */
	public List<Area>AreaList = new ArrayList<Area>();
	/**
	 * Building markers from map-mode list loads. Slot i belongs to realty i and is null when that
	 * realty had no coordinates; setCheckStatus depends on that alignment.
	 */
	public List<OverlayOptions> loupanOptions = new ArrayList<OverlayOptions>();
	public List<OverlayOptions> quOptions = new ArrayList<OverlayOptions>();
	public List<OverlayOptions> cityOptions = new ArrayList<OverlayOptions>();
	/**
	 * Marker layout inflated once by getProductByArea and shared by every marker bitmap built in
	 * this class.
	 */
	View view;
	/**
	 * Builds area markers for the map. Type 0 never sends a request: it replays quOptions with
	 * code 1, or code -1 when they are empty. Other types fetch up to 150 areas and split them
	 * into city and district markers.
	 */
	public void getProductByArea(long areaId, int type,int price,String attribute,String keyword){
		System.out.println("####@@@@####==="+quOptions.size());
			if (type == 0 && quOptions.size() > 0) {
				onMapDataLoaderSucceed.initMap(1, quOptions, null);
				return;
			}
		if(type == 0 &&quOptions.size() == 0){
			onMapDataLoaderSucceed.initMap(-1, quOptions, null);
			return;
		}
		// Each marker sets its texts on this single view and then snapshots it with fromView. The
		// texts must therefore be set before the snapshot, or the bitmap shows the previous
		// marker's texts.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.baidumap_poi, null);
		}
		
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if (data == null || data.length() <= 0) {
							System.out.println("####@@@@####!!!!!!!!!!!!!==="+(data == null ? 0 : data.length()));
							// -15 reports an empty reply. The previous lists survive because
							// clearing happens only after this check.
							onMapDataLoaderSucceed.initMap(-15, null, null);
							return;
						}
						// Clearing loupanOptions here also drops building markers from an earlier
						// map-mode list load.
						AreaList.clear();
						is = true;
						quOptions.clear();
						cityOptions.clear();
						loupanOptions.clear();
						
						
						for (int i=0;i<data.length();i++) {
							JSONObject jsonObject = data.getJSONObject(i);
							Gson gson = new Gson();
							java.lang.reflect.Type areaType = new TypeToken<Area>(){}.getType();
							Area areas= gson.fromJson(jsonObject.toString(), areaType);
							// Grade 2 areas become city markers only for types 100 and 200. With
							// other types they take the district branch.
							if (areas.grade == 2 && (type == 100 || type ==200)) {
								TextView name = (TextView) view.findViewById(R.id.name);
								TextView mianji = (TextView) view.findViewById(R.id.mianji);
								LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
								back_map.setBackgroundResource(R.drawable.map_total);
								name.setText(areas.name);
								mianji.setText(areas.num +"个楼盘");
								BitmapDescriptor bd =  BitmapDescriptorFactory.fromView(view);
								// zIndex and title both take the reply index i, so a marker's
								// title maps back to its position in the reply.
								MarkerOptions mo = new MarkerOptions()
										.position(MyBitmapDescriptor.getLatlng(areas.weidu, areas.jingdu)).icon(bd)
										.anchor(0.5f, 1.0f).zIndex(i)
										.title((i) + "");
								cityOptions.add(mo);
								AreaList.add(areas);
								is = false;
							} else {
								// The first non-city area after a clear becomes a null placeholder
								// and gets no marker. Areas X, Y, Z with no city give AreaList
								// [null, Y, Z] and quOptions [Y, Z].
								if (is) {
									AreaList.add(null);
									is = false;
								}else{
					                TextView name = (TextView) view.findViewById(R.id.name);
									TextView mianji = (TextView) view.findViewById(R.id.mianji);
									LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
									back_map.setBackgroundResource(R.drawable.map_total);
									name.setText(areas.name);
									mianji.setText(areas.num +"个楼盘");
									BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
									MarkerOptions mo = new MarkerOptions()
											.position(MyBitmapDescriptor.getLatlng(areas.weidu, areas.jingdu)).icon(bd)
											.anchor(0.5f, 1.0f).zIndex(i)
											.title((i) + "");
									AreaList.add(areas);
									quOptions.add(mo);
								}
							}
						}
						
						writeCacheData();
						OnMessageResponse(url, jo, status);
						// Only type 100 reports through initMap here. It prefers city markers with
						// -50 and falls back to district markers with -60 when none were built.
						// Other types are reported through OnMessageResponse only.
						if(type == 100){
							if (cityOptions.size()>0) {
							onMapDataLoaderSucceed.initMap(-50, cityOptions, null);
								
							}else{
								onMapDataLoaderSucceed.initMap(-60, quOptions, null);
							}
						}
						else if (type == 0) {
							onMapDataLoaderSucceed.initMap(1, quOptions, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		// One page of up to 150 areas. No page number is set on this pagination.
		pagination.count=150;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		try {
			json.put("areaId", areaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("keyword", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("attribute", attribute);
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/realty/getProductByArea").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
		
	}
	String Name;
	List<String> marker = new ArrayList<String>();
	/**
	 * Starts true. getProductByArea sets it false on the first area it handles, and each reply
	 * that clears AreaList sets it back, so the null placeholder is added at most once per load.
	 */
	boolean is = true;
	/**
	 * List or map loader. With tag_id -1 it asks getRealtyList2 for up to 550 realties and turns
	 * each one with coordinates into a building marker; otherwise it pages getRealtyList by
	 * PAGE_COUNT. filter must not be null. attribute needs one element, and two when tag_id is -1.
	 */
	public void getRealtyList1(int page,Filter filter,Boolean isShowFiling,long areaId,int type,int price,String... attribute){
		String path;
		if(filter.tag_id==-1){
			path = "/rs/realty/getRealtyList2";
		}else{
			path = "/rs/realty/getRealtyList";
		}
		// With tag_id -1 and attribute[1] equal to noRequestHttp, markers already built are
		// replayed with code 2 and no request is sent. When loupanOptions is empty, the request
		// goes out anyway.
		if(filter.tag_id==-1 && "noRequestHttp".equals(attribute[1]) 
				&&loupanOptions.size() > 0 ){
			onMapDataLoaderSucceed.initMap(2, loupanOptions, null);
			return;
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						// Map mode rebuilds everything on each reply, so realtyList, loupanOptions
						// and marker stay index-aligned: slot i of each belongs to realty i.
						if(page == 1 || (filter.tag_id==-1)){
							realtyList.clear();
							loupanOptions.clear();
							marker.clear();
						}
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								
								
									// Uses view, which only getProductByArea with a nonzero type
									// inflates. A coordinate string that fails to parse lands in
									// the generic catch below and stops the handling of the whole
									// reply.
									if(filter.tag_id == -1 && realty.getLati() !=null && realty.getLongti()!=null) {
										 name = (TextView) view.findViewById(R.id.name);
										 mianji = (TextView) view.findViewById(R.id.mianji);
									     back_map = (LinearLayout) view.findViewById(R.id.back_map);
									     back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
										 Name=realty.name;
										 name.setText(Name);
										 mianji.setText(realty.priceUnit);
										 BitmapDescriptor bd =  BitmapDescriptorFactory.fromView(view);
										 MarkerOptions mo = new MarkerOptions()
												.position(MyBitmapDescriptor.getLatlng(Double.parseDouble(realty.getLati()), Double.parseDouble(realty.getLongti()))).icon(bd)
												.anchor(0.5f, 1.0f).zIndex(i)
												.title((i) + "");
										loupanOptions.add(mo);
										// Three marker entries per building, in the order name,
										// priceUnit, id. setCheckStatus reads them back at j*3,
										// j*3+1 and j*3+2.
										marker.add(Name);
										marker.add(realty.priceUnit);
										marker.add(realty.id);
									
								} else if(filter.tag_id == -1) {
										// A realty without coordinates still takes a null slot and
										// three null entries, so later indexes stay aligned.
										loupanOptions.add(null);
										marker.add(null);
										marker.add(null);
										marker.add(null);
									}
								
								realtyList.add(realty);
							}
						}else{
							// An empty map-mode reply with a second attribute element reports -15
							// and leaves the district markers unchanged.
							if (filter.tag_id==-1 && attribute.length > 1) {
								onMapDataLoaderSucceed.initMap(-15, quOptions, null);
								return;
							}else if(filter.tag_id==-1){
								// Otherwise each area marker is redrawn in place with a zero
								// count, following the AreaList alignment. Index 0 replaces
								// cityOptions[0] and index i replaces quOptions[i-1], while a null
								// at index 0 empties cityOptions instead.
								for (int i=0;i<AreaList.size();i++) {
									Area areas1 = AreaList.get(i);
									if (areas1 == null) {
										cityOptions.clear();
									}else{
										TextView name = (TextView) view.findViewById(R.id.name);
										TextView mianji = (TextView) view.findViewById(R.id.mianji);
										LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
										back_map.setBackgroundResource(R.drawable.map_total);
										name.setText(areas1.name);
										mianji.setText("0"+"个楼盘");
										BitmapDescriptor bd1 =  BitmapDescriptorFactory.fromView(view);
										MarkerOptions mo = new MarkerOptions()
												.position(MyBitmapDescriptor.getLatlng(areas1.weidu, areas1.jingdu)).icon(bd1)
												.anchor(0.5f, 1.0f).zIndex(i)
												.title((i) + "");
										if (i ==0) {
											cityOptions.set(i, mo);
										}else{
											quOptions.set(i-1, mo);
										}
									}
								}
								// -10 sends the city markers when any remain, else the districts.
								if (cityOptions.size()>0) {
									onMapDataLoaderSucceed.initMap(-10, cityOptions, null);
								}else{
									onMapDataLoaderSucceed.initMap(-10, quOptions, null);
								}
								return;
							}
						}
						
						// Reached only for a non-empty reply or outside map mode, so the empty
						// map-mode branches skip caching and OnMessageResponse.
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						writeCacheData();
						OnMessageResponse(url, jo, status);
						// Code 2 is sent only in map mode with isShowFiling true. The request
						// itself always sends isShowFiling true.
						if (filter.tag_id == -1 && isShowFiling) {
							onMapDataLoaderSucceed.initMap(2, loupanOptions, null);
						}
					}
				} catch (JSONException e) {
					System.out.println("#############$$$$$$$$$$$$$$==="+e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					System.out.println("#############$$$$$$$$$$$$$$==="+e.toString());
					e.printStackTrace();
				}
			}
			
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		// Map mode wants every building at once, so it asks for 550 on one page instead of
		// PAGE_COUNT.
		if(filter.tag_id == -1){
			pagination.count = 550;
		}else{
			pagination.count=PAGE_COUNT;
		}
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("isShowFiling", true);
			if(filter != null){
				json.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
		try {
			json.put("areaId", areaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		try {
			json.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Reads the developerBrand field, so set it before calling. An empty or null brand is
			// put as null, which org.json treats as removing the key, so the body then has no
			// developerBrand.
			if("".equals(developerBrand)){
				json.put("developerBrand", null);
			}else{
				json.put("developerBrand", developerBrand);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Only attribute[0] reaches the server. attribute[1] is a local switch checked above.
			json.put("attribute", attribute[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", json.toString());
		cb.url(path).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Same flow and callback as getRealtyList1. The brand comes from the developerBrand parameter,
	 * which hides the field of that name inside this method.
	 */
	public void getRealtyList2(int page, String developerBrand, Filter filter,
			Boolean isShowFiling, long areaId, int type, int price,
			String... attribute) {
		String path;
		if (filter.tag_id == -1) {
			path = "/rs/realty/getRealtyList2";
		} else {
			path = "/rs/realty/getRealtyList";
		}
		if (filter.tag_id == -1 && "noRequestHttp".equals(attribute[1])
				&& loupanOptions.size() > 0) {
			onMapDataLoaderSucceed.initMap(2, loupanOptions, null);
			return;
		}

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if (status1.succeed == 1) {
						JSONArray data = jo.optJSONArray("data");
						// Same reset rule as getRealtyList1: page 1 or map mode starts all three
						// lists over.
						if (page == 1 || (filter.tag_id == -1)) {
							realtyList.clear();
							loupanOptions.clear();
							marker.clear();
						}
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								Realty realty = Realty.fromJson(data
										.getJSONObject(i));

								if (filter.tag_id == -1
										&& realty.getLati() != null
										&& realty.getLongti() != null) {

									name = (TextView) view
											.findViewById(R.id.name);
									mianji = (TextView) view
											.findViewById(R.id.mianji);
									back_map = (LinearLayout) view
											.findViewById(R.id.back_map);
									back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
									Name = realty.name;
									name.setText(Name);
									mianji.setText(realty.priceUnit);
									BitmapDescriptor bd = BitmapDescriptorFactory
											.fromView(view);
									MarkerOptions mo = new MarkerOptions()
											.position(
													MyBitmapDescriptor
															.getLatlng(
																	Double.parseDouble(realty
																			.getLati()),
																	Double.parseDouble(realty
																			.getLongti())))
											.icon(bd).anchor(0.5f, 1.0f)
											.zIndex(i).title((i) + "");
									loupanOptions.add(mo);
									marker.add(Name);
									marker.add(realty.priceUnit);
									marker.add(realty.id);

								} else if (filter.tag_id == -1) {

									loupanOptions.add(null);
									marker.add(null);
									marker.add(null);
									marker.add(null);
								}

								realtyList.add(realty);
							}
						} else {
							if (filter.tag_id == -1 && attribute.length > 1) {
								onMapDataLoaderSucceed.initMap(-15, quOptions,
										null);
								return;
							} else if (filter.tag_id == -1) {
								for (int i = 0; i < AreaList.size(); i++) {
									Area areas1 = AreaList.get(i);
									if (areas1 == null) {
										cityOptions.clear();
									} else {
										TextView name = (TextView) view
												.findViewById(R.id.name);
										TextView mianji = (TextView) view
												.findViewById(R.id.mianji);
										LinearLayout back_map = (LinearLayout) view
												.findViewById(R.id.back_map);
										back_map.setBackgroundResource(R.drawable.map_total);
										name.setText(areas1.name);
										mianji.setText("0" + "个楼盘");
										BitmapDescriptor bd1 = BitmapDescriptorFactory
												.fromView(view);
										MarkerOptions mo = new MarkerOptions()
												.position(
														MyBitmapDescriptor
																.getLatlng(
																		areas1.weidu,
																		areas1.jingdu))
												.icon(bd1).anchor(0.5f, 1.0f)
												.zIndex(i).title((i) + "");
										// Same AreaList alignment as getRealtyList1: index 0 maps
										// to cityOptions, later indexes to quOptions shifted by
										// one.
										if (i == 0) {
											cityOptions.set(i, mo);
										} else {
											quOptions.set(i - 1, mo);
										}
									}
								}
								if (cityOptions.size() > 0) {
									onMapDataLoaderSucceed.initMap(-10,
											cityOptions, null);
								} else {
									onMapDataLoaderSucceed.initMap(-10,
											quOptions, null);
								}
								return;
							}
						}

						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						writeCacheData();
						OnMessageResponse(url, jo, status);
						if (filter.tag_id == -1 && isShowFiling) {
							onMapDataLoaderSucceed.initMap(2, loupanOptions,
									null);
						}
					}
				} catch (JSONException e) {
					System.out.println("#############$$$$$$$$$$$$$$==="
							+ e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					System.out.println("#############$$$$$$$$$$$$$$==="
							+ e.toString());
					e.printStackTrace();
				}
			}

		};
		Session session = Session.getInstance();
		if (Session.sid == null) {
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		if (filter.tag_id == -1) {
			pagination.count = 550;
		} else {
			pagination.count = PAGE_COUNT;
		}
		pagination.page = page;

		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("isShowFiling", true);
			if (filter != null) {
				json.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
		try {
			json.put("areaId", areaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			if ("".equals(developerBrand)) {
				json.put("developerBrand", null);
			} else {
				json.put("developerBrand", developerBrand);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			json.put("attribute", attribute[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("json", json.toString());
		cb.url(path).type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog progress = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Same flow as getRealtyList2, with the brand taken from the parameter. The body also carries
	 * a fixed ispinpaiList value of 1.
	 */
	public void getRealtyList3(int page,String developerBrand,Filter filter,Boolean isShowFiling,long areaId,int type,int price,int ispinpaiList2,String... attribute){
		String path;
		if(filter.tag_id==-1){
			path = "/rs/realty/getRealtyList2";
		}else{
			path = "/rs/realty/getRealtyList";
		}
		if(filter.tag_id==-1 && "noRequestHttp".equals(attribute[1]) 
				&&loupanOptions.size() > 0 ){
			onMapDataLoaderSucceed.initMap(2, loupanOptions, null);
			return;
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if(page == 1 || (filter.tag_id==-1)){
							realtyList.clear();
							loupanOptions.clear();
							marker.clear();
						}
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								
								
									if(filter.tag_id == -1 && realty.getLati() !=null && realty.getLongti()!=null) {
										 name = (TextView) view.findViewById(R.id.name);
										 mianji = (TextView) view.findViewById(R.id.mianji);
									     back_map = (LinearLayout) view.findViewById(R.id.back_map);
									     back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
										 Name=realty.name;
										 name.setText(Name);
										 mianji.setText(realty.priceUnit);
										 BitmapDescriptor bd =  BitmapDescriptorFactory.fromView(view);
										 MarkerOptions mo = new MarkerOptions()
												.position(MyBitmapDescriptor.getLatlng(Double.parseDouble(realty.getLati()), Double.parseDouble(realty.getLongti()))).icon(bd)
												.anchor(0.5f, 1.0f).zIndex(i)
												.title((i) + "");
										loupanOptions.add(mo);
										marker.add(Name);
										marker.add(realty.priceUnit);
										marker.add(realty.id);
									
								} else if(filter.tag_id == -1) {
										loupanOptions.add(null);
										marker.add(null);
										marker.add(null);
										marker.add(null);
									}
								
								realtyList.add(realty);
							}
						}else{
							if (filter.tag_id==-1 && attribute.length > 1) {
								onMapDataLoaderSucceed.initMap(-15, quOptions, null);
								return;
							}else if(filter.tag_id==-1){
								for (int i=0;i<AreaList.size();i++) {
									Area areas1 = AreaList.get(i);
									if (areas1 == null) {
										cityOptions.clear();
									}else{
										TextView name = (TextView) view.findViewById(R.id.name);
										TextView mianji = (TextView) view.findViewById(R.id.mianji);
										LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
										back_map.setBackgroundResource(R.drawable.map_total);
										name.setText(areas1.name);
										mianji.setText("0"+"个楼盘");
										BitmapDescriptor bd1 =  BitmapDescriptorFactory.fromView(view);
										MarkerOptions mo = new MarkerOptions()
												.position(MyBitmapDescriptor.getLatlng(areas1.weidu, areas1.jingdu)).icon(bd1)
												.anchor(0.5f, 1.0f).zIndex(i)
												.title((i) + "");
										if (i ==0) {
											cityOptions.set(i, mo);
										}else{
											quOptions.set(i-1, mo);
										}
									}
								}
								if (cityOptions.size()>0) {
									onMapDataLoaderSucceed.initMap(-10, cityOptions, null);
								}else{
									onMapDataLoaderSucceed.initMap(-10, quOptions, null);
								}
								return;
							}
						}
						
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						writeCacheData();
						OnMessageResponse(url, jo, status);
						if (filter.tag_id == -1 && isShowFiling) {
							onMapDataLoaderSucceed.initMap(2, loupanOptions, null);
						}
					}
				} catch (JSONException e) {
					System.out.println("#############$$$$$$$$$$$$$$==="+e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					System.out.println("#############$$$$$$$$$$$$$$==="+e.toString());
					e.printStackTrace();
				}
			}
			
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		if(filter.tag_id == -1){
			pagination.count = 550;
		}else{
			pagination.count=PAGE_COUNT;
		}
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("isShowFiling", true);
			// A fixed value of 1, sent on every call of this variant.
			json.put("ispinpaiList", 1);
			if(filter != null){
				json.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
		try {
			json.put("areaId", areaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		try {
			json.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			if("".equals(developerBrand)){
				json.put("developerBrand", null);
			}else{
				json.put("developerBrand", developerBrand);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			json.put("attribute", attribute[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", json.toString());
		cb.url(path).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Brand read by getRealtyList1 when building its body. getRealtyList2 and getRealtyList3 use
	 * their own parameter instead.
	 */
	public String developerBrand;
	/**
	 * Redraws every building marker so that the one at index shows as checked and the rest as
	 * unchecked. It then copies that building's name, priceUnit and id into the shared realty and
	 * reports code index+3, so index 0 gives code 3.
	 */
	public void setCheckStatus(int index){
		int size = loupanOptions.size() - 1;
		// j runs over all slots. Null slots are skipped but keep their index, which keeps marker
		// lookups at j*3 correct.
		for(int j = 0; j <= size; j++){
			if(loupanOptions.get(j) == null){
				System.out.println("@@@@@@@@@#####loupanOptions######=="+String.valueOf(loupanOptions.get(j)));
				continue;
			}
			// The selected marker gets zIndex size, the highest index, so it is drawn above the
			// others.
			if(j == index){
				
				back_map.setBackgroundResource(R.drawable.baidumap_check);
				name.setText(marker.get(j*3));
				mianji.setText(marker.get(j*3+1));
				BitmapDescriptor bd =  BitmapDescriptorFactory.fromView(view);
				// The position comes from the existing option, so every non-null slot must hold a
				// MarkerOptions.
				MarkerOptions mo=new MarkerOptions().position(((MarkerOptions) loupanOptions.get(j)).getPosition()).icon(bd)
						.anchor(0.5f, 1.0f).zIndex(size)
						.title((j) + "");
				loupanOptions.set(j, mo);
				
				realty.name = marker.get(j*3);
				realty.priceUnit = marker.get(j*3+1);
				realty.id = marker.get(j*3+2);
				
			}else if(j == size){
				back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
				name.setText(marker.get(j*3));
				mianji.setText(marker.get(j*3+1));
				BitmapDescriptor bd =  BitmapDescriptorFactory.fromView(view);
				MarkerOptions mo=new MarkerOptions().position(((MarkerOptions) loupanOptions.get(j)).getPosition()).icon(bd)
						.anchor(0.5f, 1.0f).zIndex(index)
						.title((j) + "");
				loupanOptions.set(j, mo);
			}else{
				back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
				name.setText(marker.get(j*3));
				mianji.setText(marker.get(j*3+1));
				BitmapDescriptor bd =  BitmapDescriptorFactory.fromView(view);
				MarkerOptions mo=new MarkerOptions().position(((MarkerOptions) loupanOptions.get(j)).getPosition()).icon(bd)
						.anchor(0.5f, 1.0f).zIndex(j)
						.title((j) + "");
				loupanOptions.set(j, mo);
			}
			
		}
		
		// The same realty object is passed on every call, so a listener that keeps it sees later
		// selections overwrite it.
		onMapDataLoaderSucceed.initMap(index+3, loupanOptions, realty);
	}
	
	/**
	 * Holder reused by setCheckStatus for the selected building. It is never replaced, only its
	 * fields change.
	 */
	Realty realty = new Realty();
	
	 public void setOnMapDataLoaderSucceed(
	            OnMapDataLoaderSucceed onMapDataLoaderSucceed) {
	        this.onMapDataLoaderSucceed = onMapDataLoaderSucceed;
	    }
	    
	/**
	 * Receives map results: a code telling which path produced them, the option list to draw, and
	 * the selected realty, which only setCheckStatus passes. The list is null for
	 * getProductByArea's empty reply.
	 */
	public static interface OnMapDataLoaderSucceed {
		public void initMap(int code, List<OverlayOptions> loupanOptions, Realty realty);
	}

	
	/**
	 * Loads one property's details into realtyInfo and huXing, caches the details under the
	 * property's id, then notifies.
	 */
	public void getRealtyInfoById(String realty_id){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONObject data = jo.optJSONObject("data");
						realtyInfo = RealtyInfo.fromJson(data);
						// getJSONObject throws when huXing is missing. The catch then skips
						// caching and notification, although realtyInfo was already replaced.
						huXing=data.getJSONObject("huXing");
						writeRealtyInfoCacheData();
						OnMessageResponse(url, jo, status);
					}
				} catch (Exception e) {
					System.out.println("ZZZZZ===="+e.toString());
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("realty_id", realty_id);
		} catch (JSONException e) {
		}
		
		params.put("json", json.toString());
		cb.url("/rs/realty/getRealtyInfo").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Loads abroad property details into abroadRealtyInfo and caches them under the requested id.
	 */
	public void getAbroadRealtyInfoById(String id){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);

				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONObject data = jo.optJSONObject("data");
						abroadRealtyInfo = AbroadRealtyInfo.fromJson(data);
						writeAbroadRealtyInfoCacheData();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("id", id);
		} catch (JSONException e) {
		}
		// Stored before the request is sent, so the callback's cache write uses this id.
		abroadRealtyId = id;

		params.put("json", json.toString());
		cb.url("/rs/abroad/getRealtyInfo").type(JSONObject.class).params(params).method(1);

		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Fetches hot keywords and hot cities. The body is an empty JSON object with no session.
	 */
	public void gethotitem(){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONObject data = jo.optJSONObject("data");
						// These locals hide the fields of the same names, so the loops below reach
						// the fields through RealtyDAO.this.
						JSONArray hot = data.optJSONArray("keywordInfos");
						JSONArray city = data.optJSONArray("hotCityInfos");
						// Neither field list is cleared, so each successful call appends to what
						// earlier calls loaded.
						if(hot != null && hot.length() > 0){
							for(int i = 0;i<hot.length();i++){
								HotAndCity hotAndCity = HotAndCity.fromJson(hot.getJSONObject(i));
								RealtyDAO.this.hot.add(hotAndCity);
							}
						}
						if(city != null && city.length() > 0){
							for(int i = 0;i<city.length();i++){
								HotAndCity hotAndCity = HotAndCity.fromJson(city.getJSONObject(i));
								RealtyDAO.this.city.add(hotAndCity);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("json", json.toString());
		cb.url("/rs/home/hotSearch").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

	/**
	 * Key realty_info_ plus the id inside realtyInfo, which is the same key
	 * readRealtyInfoCacheData builds from the id it is given.
	 */
	public void writeRealtyInfoCacheData(){
		try{
			if(realtyInfo == null){
				return;
			}
			JSONObject json = realtyInfo.toJson();
			String content = json.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(content, "realty_info_"+realtyInfo.id);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Key abroad_realty_info_ plus abroadRealtyId. Any failure is printed and the write is
	 * skipped.
	 */
	public void writeAbroadRealtyInfoCacheData(){
		try{
			if(abroadRealtyInfo == null){
				return;
			}
			JSONObject json = abroadRealtyInfo.toJson();
			String content = json.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(content, "abroad_realty_info_"+abroadRealtyId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * On a cache hit, realtyInfo is replaced and OnMessageResponse fires with the getRealtyInfo
	 * path and a null status, so listeners handle it like a network reply. huXing is not restored.
	 */
	public boolean readRealtyInfoCacheData(String id) {
		boolean dataExist = false;
		try{
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData("realty_info_" + id);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				realtyInfo = RealtyInfo.fromJson(json);
				dataExist = true;
				OnMessageResponse("/rs/realty/getRealtyInfo", json, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dataExist;
	}
	
	/**
	 * Unlike readRealtyInfoCacheData, this does not notify, so callers act on the returned flag.
	 */
	public boolean readAbroadRealtyInfoCacheData(String id) {
		boolean dataExist = false;
		try{
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData("abroad_realty_info_" + id);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				abroadRealtyInfo = AbroadRealtyInfo.fromJson(json);
				dataExist = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dataExist;
	}
	
	/**
	 * Serializes the whole realtyList, all pages loaded so far, under cacheFileName. An empty list
	 * writes an empty array.
	 */
	public void writeCacheData(){
		try {
			JSONArray jsonArray = new JSONArray();
			for(int i=0;i<realtyList.size();i++){
				Realty realty = realtyList.get(i);
				jsonArray.put(realty.toJson());
			}
			String content = jsonArray.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(content, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing, empty or unreadable cache leaves realtyList untouched and returns false. A
	 * non-empty one replaces the list and returns true.
	 */
	public boolean readCacheData(){
		boolean dataExist = false;
		try{
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData(cacheFileName);
			if(result != null){
				JSONArray jsonArray = new JSONArray(result);
				if(jsonArray.length() > 0){
					realtyList.clear();
					for(int i=0;i<jsonArray.length();i++){
						Realty realty = Realty.fromJson(jsonArray.getJSONObject(i));
						realtyList.add(realty);
					}
					dataExist = true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return dataExist;
	}
	
	/**
	 * Loads attribute choices for areaId 1 into houslist.
	 */
	public void getAttribute(){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){						
						houslist.clear();
						// A fixed leading entry keeps index 0 for no restriction, so server values
						// start at index 1.
						houslist.add("不限");
						JSONArray house = jo.optJSONArray("data");
						if(house != null && house.length() > 0){
							for(int i = 0;i<house.length();i++){
								String hous = house.getString(i);
								houslist.add(hous);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("areaId", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", json.toString());
		cb.url("/rs/home/attributes").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Paged point list. All filters are sent as the strings given, and page 1 clears pointList.
	 */
	public void pointlist(int page, String areaId, String name, String minPoint,String maxPoint){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						if (page == 1) {
							pointList.clear();
						}
						JSONArray data = jo.optJSONArray("data");
						if(data != null && data.length() > 0){
							for(int i = 0;i<data.length();i++){
								point point = com.belvovia.model.point.fromJson(data.getJSONObject(i));
								pointList.add(point);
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
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("name", name);
			json.put("areaId", areaId);
			json.put("maxPoint", maxPoint);
			json.put("minPoint", minPoint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", json.toString());
		cb.url("/rs/productPoint/pointList").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Paged point history of one product. It shares pointList and the parsing with pointlist.
	 */
	public void pointdetal(int page, String productId){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						if (page == 1) {
							pointList.clear();
						}
						JSONArray data = jo.optJSONArray("data");
						if(data != null && data.length() > 0){
							for(int i = 0;i<data.length();i++){
								point point = com.belvovia.model.point.fromJson(data.getJSONObject(i));
								pointList.add(point);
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
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("productId", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", json.toString());
		cb.url("/rs/productPoint/hisPointList").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Nothing is stored here. Listeners take the data array from the reply passed to
	 * OnMessageResponse.
	 */
	public void getSensitiveChars(){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						jo.optJSONArray("data");
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("json", json.toString());
		cb.url("/rs/product/getSensitiveChars").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Loads the products related to the member into realtyList, replacing it on every successful
	 * reply. The list cache is not written.
	 */
	public void  getRealtyList1(){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						realtyList.clear();
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								realtyList.add(realty);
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
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
		} catch (JSONException e) {
		} 
		params.put("json", json.toString());
		cb.url("/rs/memberQrcode/relationProduct").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Sends the product id string to the update endpoint. No local state changes; listeners only
	 * learn of success.
	 */
	public void setRealtyList(String productIds){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("productIds", productIds);
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/memberQrcode/updateProduct").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Same as setRealtyList, against the remove endpoint.
	 */
	public void deleteRealtyList(String productIds){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("productIds", productIds);
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/memberQrcode/removeProduct").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Nearby search by coordinates. All values are sent as strings, and the keyword goes nested as
	 * filter.keywords. realtyList is replaced, not appended, and not cached.
	 */
	public void getNewMapData(String longitudes,String latitude,String kwssword,String distances,String prices,String attribute){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						realtyList.clear();
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								Realty realty = Realty.fromJson(data.getJSONObject(i));
								realtyList.add(realty);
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
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("latitude", latitude);
			json.put("longitude", longitudes);
			json.put("distance", distances);
			json.put("price", prices);
			json.put("attribute", attribute);
			
			JSONObject filter = new JSONObject();
			filter.put("keywords", kwssword);
			
			json.put("filter", filter);
			
		} catch (JSONException e) {
		} 
		params.put("json", json.toString());
		cb.url("/rs/realty/findByMap.jhtml").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Comments from getContent, replaced by each non-null reply.
	 */
	public List<ContentR> contentRList = new ArrayList<ContentR>();
	/**
	 * Returns without any request or notification when no stored user with a usable id exists.
	 */
	public void getContent(String relatedId, int page){
		
		User user = UserDAO.getUser(mContext);
		// A user id of the text null counts as missing, like an empty id.
		if(user==null||user.id==null||user.id.equals("")||user.id.equals("null")){
			return;
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					// Cleared before the status check, so a failed reply leaves the list empty.
					contentRList.clear();
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								ContentR contentR = ContentR.formJson(data.getJSONObject(i));
								contentRList.add(contentR);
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
		Session.getInstance();
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		pagination.count = 2;
		pagination.page = page;
		// Page 1 asks for two comments. Any later page asks for everything at once: page 3 becomes
		// count 1000 on page 1.
		if (page>1) {
			pagination.count = 1000;
			pagination.page = 1;
		}
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("relatedId", relatedId);
			json.put("memberId", user.id);
			json.put("commentType", "product");
			json.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/comment/getComments").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
		
	}
	/**
	 * Replies from getmoreContent, also emptied by any addComment reply.
	 */
	public List<ContentR> contentMoreRList = new ArrayList<ContentR>();
	/**
	 * Loads up to 500 replies of one parent comment in a single page.
	 */
	public void getmoreContent(int parent){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@SuppressWarnings("unused")
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					contentMoreRList.clear();
					if(status1.succeed == 1){
						JSONArray data = jo.optJSONArray("data");
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								ContentR contentR = ContentR.formJson(data.getJSONObject(i));
								contentMoreRList.add(contentR);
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
		Pagination pagination = new Pagination();
		pagination.count = 500;
		pagination.page = 1;
		
		UserDAO.getUser(mContext);
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("parent", parent);
			json.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/comment/getDetailMore").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Checks whether comments are enabled and reports through OnMessageResponse under a pseudo
	 * URL: nomessage when succeed is not 1, dingbu otherwise.
	 */
	public void checkmessage(){
		// Direct GET outside aq, with a 2000 ms connect timeout. The base callback and the
		// progress dialog are not involved.
		OkHttpUtils
		.get()
		.url(BelvoviaAppConst.SERVER_PRODUCTION+"/rs/comment/checkEnabled.jhtml")
		.build()
		.connTimeOut(2000).execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject jo=new JSONObject(response);
					// A fresh AjaxStatus is passed because no aq request produced one.
					AjaxStatus status = new AjaxStatus();
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed != 1){
						OnMessageResponse("nomessage", jo, status);
					}else{
						OnMessageResponse("dingbu", jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Failures notify nobody.
			@Override
			public void onError(Call call, Exception e, int id) {
				
				
			}
		});
	}
	/**
	 * Adds a member comment from the app under parent. Any non-null reply empties
	 * contentMoreRList.
	 */
	public void addComment(int parent,String name,String comment){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					contentMoreRList.clear();
					if(status1.succeed == 1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		};
		
		UserDAO.getUser(mContext);
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("parent", parent);
			json.put("source", "app");
			json.put("content", comment);
			json.put("commentDetailType", "member");
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/comment/addComment").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
	/**
	 * Sends id and isEnabled as query parameters of a direct GET. Only a succeed status of 1
	 * notifies, under the delComment path.
	 */
	public void deletecomment(String id){
		OkHttpUtils
		.get()
		.url(BelvoviaAppConst.SERVER_PRODUCTION+"/rs/comment/delComment")
		.addParams("id", id)
		.addParams("isEnabled", "1")
		.build()
		.connTimeOut(2000).execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int responseId) {
				try {
					JSONObject jo=new JSONObject(response);
					AjaxStatus status = new AjaxStatus();
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						OnMessageResponse("/rs/comment/delComment", jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onError(Call call, Exception e, int responseId) {
				
				
			}
		});
	}
	/**
	 * Developer brands from getBand, with a fixed first entry ahead of the server names.
	 */
	public List<String> bandlist = new ArrayList<String>();
	
	/**
	 * Loads developer brand names. Their order gives the choices used with developerBrand.
	 */
	public void getBand() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						bandlist.clear();
						bandlist.add("不限");
						JSONArray data = jo.optJSONArray("data");
						if(data != null && data.length() > 0){
							for(int i=0;i<data.length();i++){
								JSONObject json = data.getJSONObject(i);
								// optString returns an empty string for a missing name, so such an
								// entry still takes a slot.
								String optString = json.optString("name");
									bandlist.add(optString);
							}
							
						}
						OnMessageResponse(url, jo, status);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		};
		Session session = Session.getInstance();
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		
		try {
			json.put("session", session.toJson());
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/home/developerBrands").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
		
		
	}
	/**
	 * Residents from getResidentList. Page 1 restarts the list and later pages append.
	 */
	public List<Resident> residentList = new ArrayList<Resident>();
	/**
	 * 获取业主列表
	 * @param page
	 * @param realtyId
	 */
	public void getResidentList(int page, String realtyId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url,jo,status);
				
				if(jo == null){
					return;
				}
				try {
					Status status1 = Status.fromJson(jo.optJSONObject("status"));
					if(status1.succeed == 1){
						if (page == 1) {
							residentList.clear();
						}
						// Residents sit under data.list, not directly in data.
						JSONObject data = jo.optJSONObject("data");
						JSONArray list = data.optJSONArray("list");
						if(list != null && list.length() > 0){
							for(int i=0;i<list.length();i++){
								Resident resident = Resident.fromJson(list.getJSONObject(i));
								residentList.add(resident);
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
		if(Session.sid == null){
			Session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		JSONObject json = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("realty_id", realtyId);
		} catch (JSONException e) {
		}
		params.put("json", json.toString());
		cb.url("/rs/realty/getResident.jhtml").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}

}
