/*
 * Wraps the backend endpoints for trips, activities, cities, exclusive plans, orders and payment
 * checks. Each public method builds a JSON body holding the current Session plus its own arguments
 * and sends it as one form field named json, with a progress dialog attached. It parses the reply
 * in an anonymous BeeCallback that first forwards the raw reply to the inherited callback and
 * stops on a null body. Only when status.succeed equals 1 does it store parsed data in a public
 * field of this object and then call OnMessageResponse, so callers read results from the fields
 * after that notification rather than from return values. Paged lists are cleared on page 1 and
 * appended on later pages, and paginated holds the pagination of whichever paging request last
 * succeeded.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.TripCityInfo;
import com.belvovia.model.TripPersional;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.trip.Trip;
import com.belvovia.model.trip.TripMaindata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps the last successful result of every request kind in its own public field.
 * Most methods write separate fields, so one instance can serve several requests, but
 * tripMaindata, tripdetail, weiXinPayment and paginated are each written by more than one method.
 */
public class TripDao extends BaseModel {
	
	/**
	 * Filled by getsearchkey with the value strings from keywordInfos, replaced on every
	 * successful reply.
	 */
	public List<String> keywordList;
	/**
	 * Result lists for getothertriplist, one per type: firstList for type 0, twoList for 1,
	 * threeList for 2 and fourList for 3. A reply for any other type clears and fills none of
	 * them.
	 */
	public List<Trip> firstList;
	public List<Trip> twoList;
	public List<Trip> threeList;
	public List<Trip> fourList;
	/**
	 * Written by both getordertail and getordertail1, so it holds whichever of the two replies
	 * succeeded last.
	 */
	public Trip tripdetail;
	/**
	 * Written by both getTrimaindata and getallactivity, so a later success from either one
	 * replaces the other's data.
	 */
	public TripMaindata tripMaindata;
	/**
	 * Set only by getlookhousedetail. The local variables named trip inside other callbacks shadow
	 * this field and never change it.
	 */
	public Trip trip;
	/**
	 * Filled by getcityList from data.content, cleared only when page 1 succeeds.
	 */
	public List<Trip> cutyList;
	/**
	 * Set by getpersionaldetail.
	 */
	public TripPersional tripPersional;
	/**
	 * Filled by getmaintriplist, cleared on page 1 and appended on later pages.
	 */
	public List<Trip> tripList = new ArrayList<Trip>();
	/**
	 * Citytrips, TuijianList and cityInfo are all filled from a single getcityInfo reply, so they
	 * describe the same city.
	 */
	public List<Trip> Citytrips;
	public List<Trip> TuijianList;
	public TripCityInfo cityInfo;
	/**
	 * Filled page by page by getlookhoustlist.
	 */
	public List<Trip> lookhouselist;
	/**
	 * Filled page by page by getpersionalList.
	 */
	public List<TripPersional> persionalList;
	/**
	 * Filled by gethotpostion and replaced on every successful reply.
	 */
	public List<TripCityInfo> hotpostion;
	/**
	 * Filled by gethotkey. getsearchkey reads the same endpoint but writes keywordList instead.
	 */
	public List<String> keylist;
	
	/**
	 * Shared by getothertriplist, getmaintriplist, getcityList, getlookhoustlist,
	 * getpersionalList, gethotpostion and gethotkey, so it only describes the list whose request
	 * succeeded most recently. Each of them reads it from the top-level paginated key of the
	 * reply.
	 */
	public Paginated paginated;
	/**
	 * Page size sent by getothertriplist and getmaintriplist only; the other paged methods use
	 * literal counts of 10 or 1000. Because it is a public static, non-final field, changing it
	 * affects every instance.
	 */
	public static int PAGE_COUNT = 10;
	/**
	 * Optional city filter that callers set before calling getothertriplist. getmaintriplist
	 * ignores it and uses its cityId argument instead.
	 */
	public String sojournCityId;
	/**
	 * Written by both addorder and addorder1 with the data object of a successful reply.
	 */
	public WeiXinPayment weiXinPayment;

	/**
	 * Allocates every list up front so callers can bind adapters to them before any reply arrives.
	 * The callbacks later clear and refill these same list objects, and never replace them.
	 */
	public TripDao(Context context) {
		super(context);
		keywordList = new ArrayList<String>();
		firstList = new ArrayList<Trip>();
		twoList = new ArrayList<Trip>();
		threeList = new ArrayList<Trip>();
		fourList = new ArrayList<Trip>();
		tripList = new ArrayList<Trip>();
		cutyList = new ArrayList<Trip>();
		Citytrips=new ArrayList<Trip>();
		TuijianList=new ArrayList<Trip>();
		lookhouselist = new ArrayList<Trip>();
		persionalList = new ArrayList<TripPersional>();
		hotpostion = new ArrayList<TripCityInfo>();
		keylist = new ArrayList<String>();
	}

	/**
	 * Loads the main page data into tripMaindata; the request body holds only the session.
	 */
	public void getTrimaindata() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs before the null check, so the inherited handler sees every reply, including
				// failed ones with a null body.
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					// Any other succeed value leaves the fields untouched and skips
					// OnMessageResponse, so listeners hear only about successes.
					if (responseStatus.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						tripMaindata = TripMaindata.fromJson(data);
						// Called after the field is assigned, so a listener reading tripMaindata
						// in its handler sees the new data.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		};

		Session session = Session.getInstance();
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		// A JSONException here is swallowed. The request is still sent with whatever keys were
		// added before the failure.
		try {
			params.put("session", session.toJson());
		} catch (JSONException e) {

		}
		// The whole request object is serialized into a single form field named json rather than
		// sent as separate parameters.
		map.put("json", params.toString());

		cb.url("/rs/sojournActivity/getIndexList.jhtml").type(JSONObject.class)
				.params(map).method(1);
		// A new progress dialog is built for each call from the hold_on string resource and
		// attached to this request.
		aq.progress(new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on)).mDialog).ajax(cb);

	}

	
	/**
	 * Fetches hot search words into keywordList. It sends no keyword or pagination, unlike
	 * gethotkey, which calls the same endpoint.
	 */
	public void getsearchkey() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					if (responseStatus.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						JSONArray array=data.optJSONArray("keywordInfos");
						// The list is cleared before the loop, so a reply without keywordInfos
						// leaves it empty rather than stale.
						keywordList.clear();
						if(array!=null&&array.length()>0){
							for(int i=0;i<array.length();i++){
								JSONObject o=array.getJSONObject(i);
								String keyword=o.optString("value");
								keywordList.add(keyword);
							}
						}
						

						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url("/rs/sojournActivity/hotSearch.jhtml").type(JSONObject.class)
				.params(map).method(1);
		aq.progress(
				new MyProgressDialog(mContext, mContext.getResources()
						.getString(R.string.hold_on)).mDialog).ajax(cb);

	}
	/**
	 * Loads the full activity set for a keyword into the same tripMaindata field that
	 * getTrimaindata fills, so the two calls overwrite each other.
	 */
	public void getallactivity(String keyword) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					if (responseStatus.succeed == 1) {
						JSONObject data=jo.optJSONObject("data");
						tripMaindata=TripMaindata.fromJson(data);

						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		Session session = Session.getInstance();
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			// org.json's put removes the key when the value is null, so a null keyword is simply
			// left out of the body.
			params.put("keyword", keyword);
		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url("/rs/sojournActivity/getAllActivityList.jhtml").type(JSONObject.class)
				.params(map).method(1);
		aq.progress(
				new MyProgressDialog(mContext, mContext.getResources()
						.getString(R.string.hold_on)).mDialog).ajax(cb);

	}
	/**
	 * Requests one page of trips or activities and fills the list matching type. Example: with
	 * type 2 and page 1, the callback clears threeList, appends every item in data, and sets
	 * paginated from the same reply.
	 */
	public void getothertriplist(final int page, String keyword,final int type) {

		String url =null;
		// type 0 lists trips, every other type lists activities
		if (type==0) {
			url = "/rs/sojournTrip/getTripList.jhtml";
		} else {
			url = "/rs/sojournActivity/getActivityList.jhtml";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			// The url parameter shadows the local url above; OnMessageResponse receives the url
			// reported by the request.
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					if (responseStatus.succeed == 1) {
						JSONArray data=jo.optJSONArray("data");
						// This local shadows the trip field, so parsing here never changes
						// tripdetail-style single results.
						Trip trip;
						// Only page 1 clears the list of its own type; later pages append.
						// Example: page 1 with 10 items followed by page 2 with 4 items leaves 14
						// items in firstList.
						if(type==0&&page==1){
							firstList.clear();
						}
						if(type==1&&page==1){
							twoList.clear();
						}
						if(type==2&&page==1){
							threeList.clear();
						}
						if(type==3&&page==1){
							fourList.clear();
						}
						// An empty or missing data array adds nothing. On page 1 this still leaves
						// the list cleared.
						if(data!=null&&data.length()>0){
							for(int i=0;i<data.length();i++){
								trip=Trip.fromJson(data.getJSONObject(i));
								if (type==0) {
									firstList.add(trip);
								}
								if (type==1) {
									twoList.add(trip);
								}
								if (type==2) {
									threeList.add(trip);
								}
								if (type==3) {
									fourList.add(trip);
								}
							}
						}
						// Updated even when data is empty, so a caller can still tell from
						// paginated that there are no more pages.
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
		// Page numbers are passed through unchanged; the clearing above relies on the first page
		// being 1.
		pagination.page = page;
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			params.put("keyword", keyword);
			params.put("pagination", pagination.toJson());
			// Types 1 to 3 share one URL, so this field is the only part of the request that tells
			// them apart.
			params.put("type", type);
			// The city filter is added only when TextUtil.isEmpty reports sojournCityId as
			// non-empty; otherwise the key is absent.
			if (!TextUtil.isEmpty(sojournCityId))
			{
				params.put("sojournCityId", sojournCityId);
			}
		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url(url).type(JSONObject.class).params(map)
				.method(1);
		aq.progress(new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on)).mDialog).ajax(cb);

	}
	
	/**
	 * Uses the same trip endpoint as getothertriplist type 0, but fills tripList and takes the
	 * city from its argument.
	 */
	public void getmaintriplist(final int page, String keyword,String cityId) {

		String url ="/rs/sojournTrip/getTripList.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					if (responseStatus.succeed == 1) {
						JSONArray data=jo.optJSONArray("data");
						Trip trip;
						// Page 1 replaces the list and later pages append to it, as in
						// getothertriplist.
						if(page==1){
							tripList.clear();
						}
						if(data!=null&&data.length()>0){
							for(int i=0;i<data.length();i++){
								trip=Trip.fromJson(data.getJSONObject(i));
								tripList.add(trip);
							}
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
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			params.put("keyword", keyword);
			params.put("pagination", pagination.toJson());
			// Sent on every call; a null cityId drops the key because put with null removes it.
			params.put("sojournCityId", cityId);
		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url(url).type(JSONObject.class).params(map)
				.method(1);
		aq.progress(new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on)).mDialog).ajax(cb);

	}
	/**
	 * Loads cities matching keyword into cutyList. Its items sit under data.content, not directly
	 * under data.
	 */
	public void getcityList(final int page, String keyword) {

		String url ="/rs/sojournCity/getCityList.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					if (responseStatus.succeed == 1) {
						JSONObject data=jo.optJSONObject("data");
						JSONArray content=data.optJSONArray("content");
						Trip trip;
						if(page==1){
							cutyList.clear();
						}
						if(content!=null&&content.length()>0){
							for(int i=0;i<content.length();i++){
								trip=Trip.fromJson(content.getJSONObject(i));
								cutyList.add(trip);
							}
						}
						// Read from the top level of the reply, not from inside data where the
						// items are.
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
		// Asks for 1000 items per page instead of PAGE_COUNT.
		pagination.count = 1000;
		pagination.page = page;
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			// The search text is sent under searchValue, not keyword as in the other list calls.
			params.put("searchValue", keyword);
			params.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url(url).type(JSONObject.class).params(map)
				.method(1);
		aq.progress(new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on)).mDialog).ajax(cb);

	}
	
	/**
	 * One call fills cityInfo, TuijianList and Citytrips from the cityInfo, hotDestinationList and
	 * tripList parts of the same data object.
	 */
	public void getcityInfo(String cityId) {

		String url = "/rs/sojournActivity/getCityBrief.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TripDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONObject jsonStatus = jo.optJSONObject("status");
					Status responseStatus = Status.fromJson(jsonStatus);
					if (responseStatus.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						JSONObject info = data.optJSONObject("cityInfo");
						cityInfo = TripCityInfo.fromJson(info);
						
						JSONArray array = data.optJSONArray("hotDestinationList");
						// Cleared before the array check, so a reply without hotDestinationList
						// empties the list instead of keeping the previous city's entries.
						TuijianList.clear();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Trip trip;
								trip = Trip.fromJson(array.getJSONObject(i));
								TuijianList.add(trip);
							}
						}
						
						JSONArray array1 = data.optJSONArray("tripList");
						// The same clear-then-fill rule keeps Citytrips from mixing trips of two
						// cities.
						Citytrips.clear();
						if (array1 != null && array1.length() > 0) {
							for (int i = 0; i < array1.length(); i++) {
								Trip trip;
								trip = Trip.fromJson(array1.getJSONObject(i));
								Citytrips.add(trip);
							}
						}

						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		Session session = Session.getInstance();
		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			params.put("sojournCityId",  cityId);

		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url(url).type(JSONObject.class).params(map).method(1);
		aq.progress(new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog)
				.ajax(cb);

	}

	/**
	 * Submits an exclusive plan request. The arguments go into keys of the same names, so the
	 * argument order does not match the key order below.
	 */
	public void addpersional(String name,String phone,String expectedTime,String joinNumber,String idea,String place) {
			String url = "/rs/sojournExclusivePlan/saveSojournExclusivePlan.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							// On success the reply's data string is shown to the user as a toast
							// before listeners are notified. No field is changed.
							Util.showToastView(mContext, jo.optString("data"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			Session session = Session.getInstance();
			JSONObject jsonObject = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				jsonObject.put("session", session.toJson());
				jsonObject.put("name",name);
				jsonObject.put("phone",phone);
				jsonObject.put("expectedTime",expectedTime);
				jsonObject.put("place",place);
				jsonObject.put("joinNumber",joinNumber);
				jsonObject.put("idea",idea);
			} catch (JSONException e) {

			}
			map.put("json", jsonObject.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog)
					.ajax(cb);

		}

		/**
		 * Loads one trip by id into the trip field.
		 */
		public void getlookhousedetail(String id) {
			String url = "/rs/sojournTrip/getTripInfo.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							trip = Trip.fromJson(data);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("id", id);

			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);

		}
		
		/**
		 * Creates an order for a trip and stores the returned payment parameters in weiXinPayment
		 * for the caller to use after OnMessageResponse.
		 */
		public void addorder(String tripId,String couponId,String name,String phone,String number) {
			String url = "/rs/sojournEntity/launchSojournEntity.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							weiXinPayment=WeiXinPayment.fromJson(jo.optJSONObject("data"));
							
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			Session session = Session.getInstance();
			JSONObject jsonObject = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				jsonObject.put("session", session.toJson());
				// The tripId argument is sent under sojournTripId.
				jsonObject.put("sojournTripId",tripId);
				jsonObject.put("couponId",couponId);
				jsonObject.put("name",name);
				jsonObject.put("phone",phone);
				jsonObject.put("number",number);
				// paymentState and source are fixed values, so every order from this method
				// carries the same payment method and origin.
				jsonObject.put("paymentState","weixin");
				jsonObject.put("source", "app");
			} catch (JSONException e) {

			}
			map.put("json", jsonObject.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog)
					.ajax(cb);

		}
		
		/**
		 * Loads the user's trip orders page by page into lookhouselist.
		 */
		public void getlookhoustlist(final int page) {
			String url = "/rs/sojournEntity/getTripEntityList.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							JSONArray data = jo.optJSONArray("data");
							Trip trip;
							if (page == 1) {
								lookhouselist.clear();
							}
							if (data != null && data.length() > 0) {
								for (int i = 0; i < data.length(); i++) {
									trip = Trip.fromJson(data.getJSONObject(i));
									lookhouselist.add(trip);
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
			// A fixed page size of 10, so changing PAGE_COUNT does not affect this list.
			pagination.count=10;
			pagination.page = page;
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());

				params.put("pagination", pagination.toJson());
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
		}

		/**
		 * Loads exclusive plans page by page into persionalList, with the same clear-on-page-1
		 * rule and a fixed count of 10.
		 */
		public void getpersionalList(final int page) {
			String url = "/rs/sojournExclusivePlan/getExclusivePlanList.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							JSONArray data = jo.optJSONArray("data");
							TripPersional trip;
							if (page == 1) {
								persionalList.clear();
							}
							if (data != null && data.length() > 0) {
								for (int i = 0; i < data.length(); i++) {
									trip = TripPersional.fromJson(data.getJSONObject(i));
									persionalList.add(trip);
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
			pagination.count=10;
			pagination.page = page;
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());

				params.put("pagination", pagination.toJson());
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
		}
		
		/**
		 * Loads one exclusive plan by id into tripPersional.
		 */
		public void getpersionaldetail(String id) {
			String url = "/rs/sojournExclusivePlan/getExclusivePlanInfo.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							tripPersional = TripPersional.fromJson(data);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("id",id);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
		}
		
		/**
		 * Loads an order by id from the sojourn entity endpoint into tripdetail.
		 */
		public void getordertail(String id) {
			String url = "/rs/sojournEntity/getTripEntityInfo.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							tripdetail = Trip.fromJson(data);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("id",id);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
			
		}
		/**
		 * Same parsing as getordertail but against the abroad entity endpoint, writing the same
		 * tripdetail field.
		 */
		public void getordertail1(String id) {
			String url = "/rs/abroadEntity/getTripEntityInfo.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							tripdetail = Trip.fromJson(data);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("id",id);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
			
		}
		
		/**
		 * Cancels a sojourn order by id. On success it shows a fixed toast and notifies listeners
		 * without changing any field.
		 */
		public void cancleorder(String id) {
			String url = "/rs/sojournEntity/cancelSojournEntity.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							Util.showToastView(mContext, "操作成功");
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("id",id);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
			
		}
		
		/**
		 * Same as cancleorder but for the abroad entity endpoint.
		 */
		public void cancleorder1(String id) {
			String url = "/rs/abroadEntity/cancelAbroadEntity.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							Util.showToastView(mContext, "操作成功");
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("id",id);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
			
		}
		
		/**
		 * Asks whether the payment for order sn has completed. Nothing is stored, so a listener
		 * must read the result from the reply passed to OnMessageResponse.
		 */
		public void checkpaystate(String sn) {
			String url = "/rs/miniProgram/pay/wechat/check.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						// A reply whose status is not succeed 1 produces no notification, so a
						// caller waiting on this check hears nothing in that case.
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};

			Session session = Session.getInstance();
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("sn",sn);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
			
		}
		
		/**
		 * Requests payment parameters for an existing order sn and stores them in the same
		 * weiXinPayment field that addorder fills.
		 */
		public void addorder1(String sn) {
			String url = "/rs/miniProgram/pay/wechat/order.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							weiXinPayment=WeiXinPayment.fromJson(jo.optJSONObject("data"));
							
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

			Session session = Session.getInstance();
			JSONObject jsonObject = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				jsonObject.put("session", session.toJson());
				jsonObject.put("sn",sn);
				jsonObject.put("paymentState","weixin");
				jsonObject.put("source", "app");
			} catch (JSONException e) {

			}
			map.put("json", jsonObject.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog)
					.ajax(cb);

		}
		
		/**
		 * Loads hot destinations for a keyword into hotpostion. It always asks for page 1 with
		 * 1000 items, so it never appends.
		 */
		public void gethotpostion(String keyword) {
			String url = "/rs/sojournCity/gethotDestinationList.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							// Cleared before the array is read, so every successful reply fully
							// replaces the list.
							hotpostion.clear();
							JSONArray data = jo.optJSONArray("data");
							TripCityInfo trip;
							if (data != null && data.length() > 0) {
								for (int i = 0; i < data.length(); i++) {
									trip = TripCityInfo.fromJson(data.getJSONObject(i));
									hotpostion.add(trip);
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
			pagination.count = 1000;
			pagination.page = 1;
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("pagination", pagination.toJson());
				params.put("keyword",keyword);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
		}

		/**
		 * Calls the same hot search endpoint as getsearchkey, but also sends keyword and
		 * pagination and writes keylist, leaving keywordList alone.
		 */
		public void gethotkey(String keyword) {
			String url = "/rs/sojournActivity/hotSearch.jhtml";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					TripDao.this.callback(url, jo, status);
					if (jo == null) {
						return;
					}
					try {
						JSONObject jsonStatus = jo.optJSONObject("status");
						Status responseStatus = Status.fromJson(jsonStatus);
						if (responseStatus.succeed == 1) {
							keylist.clear();
							JSONObject o=jo.optJSONObject("data");
							JSONArray data = o.optJSONArray("keywordInfos");
							if (data != null && data.length() > 0) {
								for (int i = 0; i < data.length(); i++) {
									JSONObject s=data.getJSONObject(i);
									String key = s.optString("value");
									keylist.add(key);
								}
							}
							// Also overwrites the shared paginated field, so a list being paged
							// elsewhere can see this reply's pagination.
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
			pagination.count = 1000;
			pagination.page = 1;
			JSONObject params = new JSONObject();
			Map<String, String> map = new HashMap<String, String>();
			try {
				params.put("session", session.toJson());
				params.put("pagination", pagination.toJson());
				params.put("keyword",keyword);
			} catch (JSONException e) {

			}
			map.put("json", params.toString());

			cb.url(url).type(JSONObject.class).params(map).method(1);
			aq.progress(
					new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on)).mDialog).ajax(cb);
		}
}
