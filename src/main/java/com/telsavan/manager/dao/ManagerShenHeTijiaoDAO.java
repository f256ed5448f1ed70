/*
 * Submits an approve-or-reject review of one filing to the server. shenheAudit posts the session,
 * filing id, status code and comment as one "json" form field while a progress dialog shows. The
 * callback passes every response to the base class and calls OnMessageResponse only when the
 * response's succeed is 1.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerBroker;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//审核通过 、拒绝提交。
public class ManagerShenHeTijiaoDAO extends BaseModel{

	public ManagerPaginated paginated;
	public List<ManagerBroker> brokerList = new ArrayList<ManagerBroker>();
	public int page = 1;	
	private String adminId= "";

	public ManagerShenHeTijiaoDAO(Context context)
	{
		super(context);
	}
	
	/**
	 * Inside the callback, the AjaxStatus parameter hides the long status parameter, so the
	 * callback cannot read the submitted status. A null body or a failed status leaves listeners
	 * uninformed.
	 */
	public void shenheAudit(long id, long status,String content)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				ManagerShenHeTijiaoDAO.this.callback(url, jo, status);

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
		JSONObject joRequest = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{				
			joRequest.put("session", session.toJson());
			// The id is sent under "abroadCustomerFilingId". A null content removes the "content"
			// key.
			joRequest.put("abroadCustomerFilingId", id);		
			joRequest.put("status", status);
			joRequest.put("content", content);
		}
		catch (JSONException e)
		{
		}
		
		params.put("json", joRequest.toString());
		String url = "/rs/manager/abroadCustomerFilingSaveCheck";
		// method 1 = POST
		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dlg.mDialog).ajax(callback);
	}
	
}
