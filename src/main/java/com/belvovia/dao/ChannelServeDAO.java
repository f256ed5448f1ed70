/*
 * Requests service personnel for the area stored in the app's shared preferences. On a successful
 * callback it keeps the Gson-parsed ChannelServeResponse in channelServe for listeners to read.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.model.ChannelServeResponse;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelServeDAO extends BaseModel {
	
	/**
	 * Null until a successful response carries a non-empty data object; an empty or missing data
	 * object leaves the previous value in place.
	 */
	public ChannelServeResponse channelServe;
	
	public ChannelServeDAO(Context context) {
		super(context);
	}
	
	public void getServePersonnel() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChannelServeDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						if (data != null && data.length() > 0) {
							Gson gson = new Gson();
							channelServe = gson.fromJson(data.toString(), ChannelServeResponse.class);
						}
						// Listeners are notified whenever succeed is 1, whether or not
						// channelServe changed.
						ChannelServeDAO.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jsonObject.putOpt("session", session.toJson());
			// The area id comes from the private preferences file areaIdsp. When it is missing or
			// empty, the id key is left out and only the session is posted.
			String areaId = mContext.getSharedPreferences("areaIdsp", Context.MODE_PRIVATE).getString("areaId", "");
			if (areaId != null && !"".equals(areaId))
				jsonObject.putOpt("id", areaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("json", jsonObject.toString());

		// method 1 = POST
		cb.url("/rs/distributionBinding/userinfo").type(JSONObject.class).params(params)
		.method(1);

		MyProgressDialog dialog = new MyProgressDialog(
				mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(dialog.mDialog).ajax(cb);
	}
}
