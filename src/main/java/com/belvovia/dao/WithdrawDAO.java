/*
 * Sends three withdrawal requests to the server: submitting a withdrawal, asking for a
 * verification code, and fetching a text URL. Each method packs the current session and its own
 * fields into one JSON object, sends it as the single form parameter "json" with method code 1,
 * and passes an anonymous BeeCallback to aq along with a "hold on" progress dialog. Each callback
 * runs the inherited callback first, stops on a null body, and calls OnMessageResponse only when
 * the response's status object has succeed equal to 1. No state is kept between calls.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDAO extends BaseModel 
{

	public WithdrawDAO(Context context) 
	{
		super(context);
	}
	
	/**
	 * The four arguments go into the JSON next to the session object; cashWithdrawal is stored as
	 * a JSON number, so 100.5 is sent as 100.5 and not as the text "100.5".
	 */
	public void save(String checkcode, String account,  String depositBank, double cashWithdrawal)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// The inherited callback runs before the null check, so it also sees requests that
				// returned no body.
				WithdrawDAO.this.callback(url, jo, status);
				if (jo == null)
					return;
				try
				{  
					Status status_ = Status.fromJson(jo.optJSONObject("status")); 
					// Any other succeed value ends here, so OnMessageResponse never sees a
					// rejected withdrawal.
					if(status_.succeed == 1)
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
		
		JSONObject json = new JSONObject(); 
		Map<String, String> params = new HashMap<String, String>();
		// If a put throws, the fields after it are skipped and the request is still sent with
		// whatever was added so far.
		try 
		{ 
			json.put("session", session.toJson());
			json.put("checkcode", checkcode); 
			json.put("account", account); 
			json.put("depositBank", depositBank);
			json.put("cashWithdrawal", cashWithdrawal);
		} 
		catch (JSONException e) 
		{ 
		}
		// The whole payload is turned into one string under the key "json", not sent as separate
		// form fields.
		params.put("json", json.toString());

		cb.url("/rs/withdraw/save").type(JSONObject.class).params(params).method(1);
		// A new dialog is built for each request from the hold_on string resource, and aq.progress
		// ties it to this one ajax call.
		MyProgressDialog mProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mProgressDialog.mDialog).ajax(cb);	
	}
	//-- 获取验证码--//
	public void getWithdrawMsgCode()
	{
		// This callback follows the same steps as the one in save: inherited callback, null check,
		// then OnMessageResponse only on succeed 1.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				WithdrawDAO.this.callback(url, jo, status);
				if (jo == null)
					return;
				try
				{  
					Status status_ = Status.fromJson(jo.optJSONObject("status")); 
					if(status_.succeed == 1)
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
		
		JSONObject json = new JSONObject(); 
		Map<String, String> params = new HashMap<String, String>();
		try 
		{
			json.put("session", session.toJson());
		} 
		catch (JSONException e) 
		{ 
		}
		params.put("json", json.toString());

		// This request carries only the session, so the code is requested for the logged-in user.
		cb.url("/rs/withdraw/checkcode").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mProgressDialog.mDialog).ajax(cb);	
	}

	/**
	 * Works the same way as getWithdrawMsgCode but uses a different path; the response body goes
	 * to OnMessageResponse unparsed.
	 */
	public void getWithdrawTextUrl()
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				WithdrawDAO.this.callback(url, jo, status);
				if (jo == null)
					return;
				try
				{  
					Status status_ = Status.fromJson(jo.optJSONObject("status")); 
					if(status_.succeed == 1)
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
		
		JSONObject json = new JSONObject(); 
		Map<String, String> params = new HashMap<String, String>();
		try 
		{
			json.put("session", session.toJson());
		} 
		catch (JSONException e) 
		{ 
		}
		params.put("json", json.toString());

		cb.url("/rs/withdraw/getWithdrawTextUrl").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mProgressDialog.mDialog).ajax(cb);	
	}
}
