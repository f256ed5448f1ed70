/*
 * Sends requests for a points mall (home page, goods detail, delivery addresses, exchanges and
 * exchange records) and for manager custom reports, and stores each parsed reply in public fields
 * that the caller reads afterwards. Every public method has the same shape: it builds a callback,
 * packs a JSON body holding a session and the call's arguments into the single form parameter
 * "json", and hands the callback and a progress dialog over to start the request. The callback
 * first passes the raw reply to the inherited callback, then returns on a null body and parses
 * only when status.succeed is 1. In most methods OnMessageResponse runs only after parsing, so
 * listeners read fields that are already filled. Calls that only change data show the server's
 * data text as a toast instead of storing anything.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.CustomReportBean;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Photo;
import com.belvovia.model.ReportFormsBindingModelBean;
import com.belvovia.model.ReportPreviewBean;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.shop.Duihuan;
import com.belvovia.model.shop.Shop;
import com.belvovia.model.shop.ShopAddress;
import com.belvovia.model.shop.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, aq, callback and OnMessageResponse are not declared here and come from BaseModel;
 * every request below depends on them.
 */
public class ShopDao extends BaseModel 
{
	/**
	 * Page info from the last successful list reply of getadress, getmainlist, getmainlist2,
	 * gethot or jilu. Each of them overwrites it, so it describes whichever list loaded last.
	 */
	public Paginated paginated;
	public ShopDetail shopDetail;
	/**
	 * Point balance from the home reply. It keeps its previous value when the home request fails
	 * or its data lacks the myIntegral key.
	 */
	public int myIntegral;
	/**
	 * Exchangeable and hot goods for the home page. Both are refilled on each successful home
	 * reply and hold at most eight entries each.
	 */
	public List<Shop> canExchange= new ArrayList<Shop>();
	public List<Shop> hot= new ArrayList<Shop>();
	/**
	 * Gallery photos of the goods last loaded by getshopinfor. The list is cleared before each
	 * refill.
	 */
	public ArrayList<Photo> photoList = new ArrayList<Photo>();
	/**
	 * Delivery addresses. A page-1 reply replaces the list and later pages append to it.
	 */
	public List<ShopAddress> addresslist=new ArrayList<ShopAddress>();
	/**
	 * Goods list shared by getmainlist, getmainlist2, gethot and jilu. A page-1 reply from any of
	 * them clears it and other pages append, so starting each new query at page 1 keeps results of
	 * different queries apart.
	 */
	public List<Shop> shopmain = new ArrayList<Shop>();
	/**
	 * Category menu rebuilt by getmainlist. The three fixed labels come first, then the server's
	 * menu entries.
	 */
	public List<Shop> shopmenu = new ArrayList<Shop>();
	/**
	 * Exchange record detail set by jiluinfo; it stays null until the first successful reply.
	 */
	public Duihuan duihuan;
	
	/**
	 * Results of the manager report calls: the preview, the report settings, and each binding
	 * sorted by its isSelect flag.
	 */
	public ReportPreviewBean reportPreviewBean;
	public CustomReportBean customReportBean;
	public ReportFormsBindingModelBean reportFormsBindingModelBean;
	/**
	 * Bindings whose isSelect is exactly the string "true". Every other value, including null or
	 * "TRUE", goes to reportFormsBindingModelfalse, because the comparison is case-sensitive and
	 * null-safe.
	 */
	public List<ReportFormsBindingModelBean> reportFormsBindingModeltrue=new ArrayList<>();
	public List<ReportFormsBindingModelBean> reportFormsBindingModelfalse=new ArrayList<>();
	public List<CustomReportBean> customReportBeansList=new ArrayList<>();

	public ShopDao(Context context) {
		super(context);
	}
	
	/*
	 * 积分商城首页
	 */	
	public void getshopmaindata() {
		// The callback runs only after the request completes, so the home fields are valid once
		// OnMessageResponse fires, not when this method returns.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited handling runs first, even for a null or failed reply, before any
				// field is touched.
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					// Any status other than succeed == 1 leaves every field as it was and sends no
					// OnMessageResponse.
					if (localStatus.succeed == 1) 
					{
						JSONObject data = jo.optJSONObject("data");
						
						// getInt and getJSONArray throw when their key is missing. That jumps to
						// the catch block, so no list is cleared and listeners are not notified.
						myIntegral = data.getInt("myIntegral");
						JSONArray arr1=data.getJSONArray("hot");
						JSONArray arr2=data.getJSONArray("canExchange");
						// Both lists are cleared only after all three keys have been read, so a
						// malformed reply keeps the previous home data.
						hot.clear();
						canExchange.clear();
						if (arr1 != null && arr1.length() > 0)
						{
							for (int i = 0; i < arr1.length(); i++) 
							{
								JSONObject j_maininfor  = arr1.getJSONObject(i);
								Shop obj = Shop.fromJson(j_maininfor);
								// The check sits after parsing, so at most eight items are kept.
								// For an array of 12, indexes 0 to 7 are added and the loop stops
								// when i reaches 8.
								if(i==8) break;
								hot.add(obj);
							}

						}
						if (arr2 != null && arr2.length() > 0)
						{
							for (int i = 0; i < arr2.length(); i++) 
							{
								JSONObject j_maininfor  = arr2.getJSONObject(i);
								Shop obj = Shop.fromJson(j_maininfor);
								if(i==8) break;
								canExchange.add(obj);
							}
						}
						// Listeners are notified only after both lists have been refilled.
						OnMessageResponse(url, jo, status);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		// A JSONException from put is swallowed, so the request still goes out with whatever
		// fields were added before the failing one.
		try {
			jo.put("session", session.toJson());
		} catch (JSONException e) {
		}
		// The whole body travels as one string under the form key json. Every call in this class
		// uses this format.
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/home").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 获取商品详情
	 */	
	public void getshopinfor(String id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						JSONObject data = jo.optJSONObject("data");
						// ShopDetail is parsed from the whole data object. Its photos are read
						// separately from goods_photo below.
						shopDetail=ShopDetail.fromJson(data);
						photoList.clear();
						// optJSONArray gives null when goods_photo is missing or not an array,
						// which leaves photoList empty after the clear.
						JSONArray photos=data.optJSONArray("goods_photo");
						if (photos != null&& photos.length() > 0) 
						{
							for (int i = 0; i < photos.length(); i++) 
							{
								JSONObject j_photos = photos.getJSONObject(i);
								Photo photo = Photo.fromJson(j_photos);
								photoList.add(photo);
							}
								
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/goodsInfo").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 获取收货地址
	 */	
	public void getadress(int page) 
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) 
			{
				ShopDao.this.callback(url, jo, status);
				
				if (jo == null)
					return;
				try 
				{
					Status localStatus = Status.fromJson(jo.optJSONObject("status"));
					if (localStatus.succeed == 1)
					{
						// page is captured from the method argument, so the clear depends on the
						// page requested, not on the reply. Page 1 empties the list before adding;
						// page 2 with 10 more entries then grows the list from 10 to 20.
						if(page==1) addresslist.clear();
						// Here data is the address array itself, not an object wrapping it.
						JSONArray local_arr = jo.optJSONArray("data");
						if (local_arr != null && local_arr.length() > 0) 
						{
							for (int i = 0; i < local_arr.length(); i++) {
								JSONObject temp = local_arr.getJSONObject(i);
								ShopAddress address=ShopAddress.fromJson(temp);
								addresslist.add(address);
							}
						}
						// Paginated is read on every success, even when the array is empty.
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		// The page size is fixed at 10. Page numbers start at 1, as the clear check in the
		// callback assumes.
		pagination.count=10;
		pagination.page=page;
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/address").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 添加或修改地址
	 */	
	public void addorupdateaddress(String id,String name,String phone,boolean isdefault,String address) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						// The reply's data text is shown as a toast before listeners run.
						// addresslist is not touched, so the caller reloads it to see the change.
						Util.showToastView(mContext, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		};
		Session session=Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			// id is sent exactly as given alongside the other fields. Nothing here tells an add
			// from an update.
			jo.put("id", id);
			jo.put("name", name);
			// The phone argument goes out under the key mobile, and isDefault goes out as a JSON
			// boolean.
			jo.put("mobile", phone);
			jo.put("isDefault", isdefault);
			jo.put("address", address);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/updateAddress").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 删除收货地址
	 */	
	public void deleteaddress(String id) 
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						// Success only shows the server message and notifies. The deleted entry
						// stays in addresslist until the list is reloaded.
						Util.showToastView(mContext, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session=Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/deleteAddress").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 兑换
	 */	
	public void commit(String address,String id,String num,String integral) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						// Success shows a toast and notifies. myIntegral is not updated here; a
						// new home request refreshes it.
						Util.showToastView(mContext, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session=Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			// All four arguments are strings and are sent as JSON strings, including num and
			// integral.
			jo.put("id", id);
			jo.put("num", num);
			jo.put("address", address);
			jo.put("integral", integral);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/exchange").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 商城主界面
	 */	
	public void getmainlist(int page,int type,int moretype,int arraytype) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						// Same page-1 rule as getadress, applied to the shared shopmain list.
						if(page==1) shopmain.clear();
						// data must be an object here, and infos and menu are optional arrays
						// inside it; a missing array just adds nothing.
						JSONArray infos=jo.optJSONObject("data").optJSONArray("infos");
						JSONArray menu=jo.optJSONObject("data").optJSONArray("menu");
						if(infos!=null && infos.length()>0){
							for(int i=0;i<infos.length();i++){
								JSONObject temp=infos.getJSONObject(i);
								Shop shopcontent=Shop.fromJson(temp);
								shopmain.add(shopcontent);
							}
						}
						// The menu is rebuilt on every successful page, whatever the page number,
						// so it never grows across pages. The three fixed labels take indexes 0 to
						// 2, so the server's first menu entry lands at index 3.
						shopmenu.clear();
						Shop conshop1=new Shop();
						conshop1.name="热门推荐";
						Shop conshop2=new Shop();
						conshop2.name="礼券";
						Shop conshop3=new Shop();
						conshop3.name="现金";
						shopmenu.add(conshop1);
						shopmenu.add(conshop2);
						shopmenu.add(conshop3);
						if(menu!=null && menu.length()>0){
							for(int j=0;j<menu.length();j++){
								JSONObject temp2=menu.getJSONObject(j);
								Shop shopmenucontent=Shop.fromJson(temp2);
								shopmenu.add(shopmenucontent);
							}
						}
						// paginated is replaced even on later pages, so it always reflects the
						// page just loaded.
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		pagination.count=10;
		pagination.page=page;
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			// type, moretype and arraytype go out as exchangeType, integralType and sortType.
			jo.put("exchangeType", type);
			jo.put("integralType", moretype);
			jo.put("sortType", arraytype);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/mall").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 商城界面
	 */	
	public void getmainlist2(int page, String type,int moretype,int arraytype) {
		// Same endpoint and list handling as getmainlist, but exchangeType goes out as a string
		// and shopmenu is left untouched.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						if(page==1) shopmain.clear();
						JSONArray infos=jo.optJSONObject("data").optJSONArray("infos");
						if(infos!=null && infos.length()>0){
							for(int i=0;i<infos.length();i++){
								JSONObject temp=infos.getJSONObject(i);
								Shop shopcontent=Shop.fromJson(temp);
								shopmain.add(shopcontent);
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
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		pagination.count=10;
		pagination.page=page;
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			// type is put as a JSON string here, while getmainlist sends it as a number.
			jo.put("exchangeType", type);
			jo.put("pagination", pagination.toJson());
			jo.put("integralType", moretype);
			jo.put("sortType", arraytype);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/mall").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 热门兑换
	 */	
	public void gethot(int page,int moreType,int integralType,int arraytype,int hotid) {
		// Same endpoint and list handling as getmainlist2, but the body carries moreType and
		// malltype instead of exchangeType.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						if(page==1) shopmain.clear();
						JSONArray infos=jo.optJSONObject("data").optJSONArray("infos");
						if(infos!=null && infos.length()>0){
							for(int i=0;i<infos.length();i++){
								JSONObject temp=infos.getJSONObject(i);
								Shop shopcontent=Shop.fromJson(temp);
								shopmain.add(shopcontent);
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
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		pagination.count=10;
		pagination.page=page;
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			jo.put("moreType", moreType);
			jo.put("integralType", integralType);
			jo.put("sortType", arraytype);
			// hotid goes out under malltype, and arraytype goes out as sortType, as in the other
			// mall calls.
			jo.put("malltype", hotid);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/mall").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 记录
	 */	
	public void jilu(int page,int isuse,int goodstype) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						if(page==1) shopmain.clear();
						// data is the record array itself, and each record is parsed as a Shop
						// into the shared shopmain list.
						JSONArray infos=jo.optJSONArray("data");
						if(infos!=null && infos.length()>0){
							for(int i=0;i<infos.length();i++){
								JSONObject temp=infos.getJSONObject(i);
								Shop shopcontent=Shop.fromJson(temp);
								shopmain.add(shopcontent);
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
		Session session=Session.getInstance();
		Pagination pagination=new Pagination();
		pagination.count=10;
		pagination.page=page;
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			// goodstype goes out as goodsType and isuse as status.
			jo.put("goodsType", goodstype);
			jo.put("status", isuse);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/exchangeRecord").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
	
	/*
	 * 记录详情
	 */	
	public void jiluinfo(String id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1) 
					{
						JSONObject data = jo.optJSONObject("data");
						// Only a succeed of 1 replaces duihuan.
						duihuan=Duihuan.fromJson(data);
					}
					// Unlike the other calls, listeners are notified after any parsed status. On
					// failure duihuan keeps its previous value, which is null before the first
					// success.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		Session session=Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/integralMall/exchangeInfo").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}





	/*
	* 获取自定义报表
	*/
	public void getCutomReport() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1)
					{
						JSONObject data = jo.optJSONObject("data");
						// The report settings and the bindings below come from the same data
						// object.
						customReportBean = CustomReportBean.fromJson(data);
						JSONArray reportFormsBindings=data.optJSONArray("reportFormsBindings");
						if (reportFormsBindings != null&& reportFormsBindings.length() > 0)
						{
							for (int i = 0; i < reportFormsBindings.length(); i++)
							{
								JSONObject j_maininfor  = reportFormsBindings.getJSONObject(i);
								// reportFormsBindingModelBean ends up holding the last binding
								// parsed.
								reportFormsBindingModelBean = ReportFormsBindingModelBean.fromJson(j_maininfor);
								if("true".equals(reportFormsBindingModelBean.isSelect)){
									reportFormsBindingModeltrue.add(reportFormsBindingModelBean);
								}else {
									reportFormsBindingModelfalse.add(reportFormsBindingModelBean);
								}
							}

						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession managerSession=ManagerSession.getInstance();
		// The stored uid and sid fill the manager session only
		// where the in-memory values are empty. A missing stored value reads as "", so the field
		// stays empty.
		SharedPreferences sp=mContext.getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
		String uid=sp.getString("uid","");
		String sid=sp.getString("sid","");
		// managerSession.uid must not be null here, because equals is called on it directly,
		// whereas sid is also checked for null.
		if(managerSession.uid.equals("")){
			managerSession.uid=uid;
			ManagerSession.getInstance().uid=uid;
		}
		if(managerSession.sid==null || managerSession.sid.equals("")){
			managerSession.sid=sid;
			ManagerSession.getInstance().sid=sid;
		}

		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try
		{
			// The report calls send the manager session in place of the mall's Session.
			jo.put("session", managerSession.toJson());
			jo.put("Sid", managerSession.uid);
		} catch (JSONException e) {

		}
		params.put("json", jo.toString());
		cb.url("/rs/manager/madeReportForms/myReportForms").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}




	/*
	* 自定义报表编辑
	*/
	public void getEditReportForms(String reportTypeAttributes,String pushDate,String isUse) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1)
					{
						Util.showToastView(mContext, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession managerSession=ManagerSession.getInstance();
		// Same fill-from-preferences step as in getCutomReport, so an empty in-memory uid or sid
		// is taken from managerInfo before the body is built.
		SharedPreferences sp=mContext.getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
		String uid=sp.getString("uid","");
		String sid=sp.getString("sid","");
		if(managerSession.uid.equals("")){
			managerSession.uid=uid;
			ManagerSession.getInstance().uid=uid;
		}
		if(managerSession.sid==null || managerSession.sid.equals("")){
			managerSession.sid=sid;
			ManagerSession.getInstance().sid=sid;
		}
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try
		{
			jo.put("session", managerSession.toJson());
			// currentId carries the manager uid. isUse is sent as the string given, while
			// getManageReportForms sends a boolean.
			jo.put("currentId", managerSession.uid);
			jo.put("reportTypeAttributes", reportTypeAttributes);
			jo.put("pushDate", pushDate);
			jo.put("isUse", isUse);
		} catch (JSONException e) {

		}
		params.put("json", jo.toString());
		cb.url("/rs/manager/madeReportForms/editReportForms").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}



	/*
	* 自定义报表设置
	* */
	public void getManageReportForms(List<ReportFormsBindingModelBean> reportFormsBindings,String reportTypeAttributes, String pushDate, boolean isUse) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1)
					{
						// Success only shows the server message. The stored report fields keep
						// their values until getCutomReport runs again.
						Util.showToastView(mContext, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		// Same fill-from-preferences step as in getCutomReport.
		ManagerSession managerSession=ManagerSession.getInstance();
		SharedPreferences sp=mContext.getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
		String uid=sp.getString("uid","");
		String sid=sp.getString("sid","");
		if(managerSession.uid.equals("")){
			managerSession.uid=uid;
			ManagerSession.getInstance().uid=uid;
		}
		if(managerSession.sid==null || managerSession.sid.equals("")){
			managerSession.sid=sid;
			ManagerSession.getInstance().sid=sid;
		}
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try
		{
			jo.put("session", managerSession.toJson());
			jo.put("currentId", managerSession.uid);
			// isUse is sent as a JSON boolean.
			jo.put("reportTypeAttributes", reportTypeAttributes);
			jo.put("pushDate", pushDate);
			jo.put("isUse", isUse);
			JSONObject obj = null;
			JSONArray banner = new JSONArray();
			// Bindings are serialized in list order through each bean's toJson. An empty list
			// sends an empty array, and a null list throws before any request is made.
			for (int i = 0; i <reportFormsBindings.size() ; i++)
			{
				obj = new JSONObject();
				banner.put(reportFormsBindings.get(i).toJson());
			}
			jo.put("reportFormsBindings", banner);
		} catch (JSONException e) {

		}
		params.put("json", jo.toString());
		cb.url("/rs/manager/madeReportForms/manageReportForms").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}




	/*
	* 报表预览
	* */
	public void Report_Preview(String startTimes,String endTimes) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo == null)
					return;

				try {
					Status localStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (localStatus.succeed == 1)
					{
						JSONObject data = jo.optJSONObject("data");

						// The whole data object is parsed into one preview bean, which replaces
						// the last preview.
						reportPreviewBean = ReportPreviewBean.fromJsom(data);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		// Same fill-from-preferences step as in getCutomReport.
		ManagerSession managerSession=ManagerSession.getInstance();
		SharedPreferences sp=mContext.getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
		String uid=sp.getString("uid","");
		String sid=sp.getString("sid","");
		if(managerSession.uid.equals("")){
			managerSession.uid=uid;
			ManagerSession.getInstance().uid=uid;
		}
		if(managerSession.sid==null || managerSession.sid.equals("")){
			managerSession.sid=sid;
			ManagerSession.getInstance().sid=sid;
		}
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try
		{
			jo.put("session", managerSession.toJson());
			jo.put("currentId", managerSession.uid);
			// startTimes and endTimes are sent unchanged as startDate and endDate. No format or
			// order is checked here.
			jo.put("startDate", startTimes);
			jo.put("endDate", endTimes);
		} catch (JSONException e) {

		}
		params.put("json", jo.toString());
		cb.url("/rs/manager/madeReportForms/reportPreview").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb);

	}
}
