/*
 * Requests poster templates and QR-code templates, and creates a member QR code, each by POSTing a
 * single json form field. getposter and getqrcode parse their replies the same way: on a
 * successful status they clear posterbeanList and refill it with Posterbean items, so whichever of
 * the two succeeds last decides what the list holds. getposter chooses between the member Session
 * and ManagerSession from a stored login flag; the other two always send Session. setqrcode sends
 * the member's card details and keeps the returned object in erweima. Every callback forwards to
 * the base callback first and notifies listeners only on success.
 */
package com.belvovia.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Erweima;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Posterbean;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterDao extends BaseModel{
	/**
	 * Shared by getposter and getqrcode. Each successful reply replaces the whole list, so pages
	 * are never appended.
	 */
	public List<Posterbean> posterbeanList = new ArrayList<Posterbean>();
	public Paginated paginated;
	/**
	 * Stays null until a setqrcode call returns a successful status.
	 */
	public Erweima erweima;
	public static final int PAGE_COUNT = 10;

	public PosterDao(Context context) {
		super(context);
	}
	/**
	 * 
	 * @param page 分页数据
	 */
	public void getposter(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
						// The base callback is given every reply, including a null one, before any
						// parsing.
						PosterDao.this.callback(url, jo, status);
						if(jo == null){
							return;
						}
						try {
							Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
							if(resultStatus.succeed == 1){
								
								// Cleared before data is read, so a success with a missing or
								// empty data array leaves the list empty.
								posterbeanList.clear();
								JSONArray array = jo.optJSONArray("data");
								if(array != null && array.length() > 0){
									for(int i=0;i<array.length();i++){
										// If an element is not a JSON object, getJSONObject
										// throws. The catch leaves the list partly filled and
										// sends no OnMessageResponse.
										Posterbean item = Posterbean.fromJson(array.getJSONObject(i));
										posterbeanList.add(item);
									}
								}
								OnMessageResponse(url, jo, status);
							}
							} catch (JSONException e) {
							e.printStackTrace();
						}
			}
		};
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Reads the int "logininfor" from the private preferences file of the same name, with
			// 0 when the key is absent.
			int a=mContext.getSharedPreferences("logininfor",
	    			Activity.MODE_PRIVATE).getInt("logininfor", 0);
			// Only the value 1 sends the member Session; any other value, including the default 0,
			// sends ManagerSession.
			if(a == 1){
				object.put("session", Session.getInstance().toJson());
			}else{
				object.put("session", ManagerSession.getInstance().toJson());
			}
			
		} catch (JSONException e) {
		}
		// The whole body travels as one string under the form field json, matching the other
		// requests in this class.
		params.put("json", object.toString());
		// 1 = POST
		cb.url("/rs/realty/getPoster").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	/**
	 * 
	 * @param page 分页数据
	 */
	public void getqrcode(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
						PosterDao.this.callback(url, jo, status);
						if(jo == null){
							return;
						}
						try {
							Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
							if(resultStatus.succeed == 1){
								
								// Fills the same list as getposter, so a getqrcode success
								// overwrites posters that were loaded before it.
								posterbeanList.clear();
								JSONArray array = jo.optJSONArray("data");
								if(array != null && array.length() > 0){
									for(int i=0;i<array.length();i++){
										Posterbean item = Posterbean.fromJson(array.getJSONObject(i));
										posterbeanList.add(item);
									}
								}
								OnMessageResponse(url, jo, status);
							}
							} catch (JSONException e) {
							e.printStackTrace();
						}
			}
		};
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Unlike getposter, this request ignores the login flag and always sends the member
			// Session.
			object.put("session", Session.getInstance().toJson());
			
		} catch (JSONException e) {
		}
		params.put("json", object.toString());
		// 1 = POST
		cb.url("/rs/memberQrcode/getTemplates").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	public void setqrcode(String name,String mobile,String brandName,String mark,String wxNum,String wxImage) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
						PosterDao.this.callback(url, jo, status);
						if(jo == null){
							return;
						}
						try {
							Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
							if(resultStatus.succeed == 1){
								JSONObject array = jo.optJSONObject("data");
								// Stores whatever Erweima.fromJson builds from the data object of
								// the reply.
								erweima = Erweima.fromJson(array);
								OnMessageResponse(url, jo, status);
							}
							} catch (JSONException e) {
							e.printStackTrace();
						}
			}
		};
		Pagination pagination = new Pagination();
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			
			object.put("session", Session.getInstance().toJson());
			// With org.json, putting a null value leaves that key out, so any null argument is
			// simply absent from the body.
			object.put("brandName", brandName);
			object.put("mark", mark);
			object.put("name", name);
			object.put("mobile", mobile);
			object.put("wxNum", wxNum);
			object.put("wxImage", wxImage);
			
		} catch (JSONException e) {
		}
		params.put("json", object.toString());
		// 1 = POST
		cb.url("/rs/memberQrcode/createQrcode").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Returns at once; erweima is set later, inside the callback.
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
}
