/*
 * Loads case-user data from three server endpoints, each a POST whose single form field json holds
 * the session and one id. Every callback passes the raw result to the base model first. It
 * forwards the result to listeners only when the status has succeed equal to 1. Only getCaseUsers
 * parses anything, turning the data.caseUserInfos array into caseUserList; the two info lookups
 * leave parsing to the listener. Each request shows a hold-on progress dialog while it runs.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseUserDAO extends BaseModel {

	/**
	 * Holds the users from the last successful getCaseUsers response; listeners read it after
	 * OnMessageResponse.
	 */
	public List<CaseUser> caseUserList = new ArrayList<CaseUser>();

	/**
	 * True when the last successful getCaseUsers response added at least one user; it decides
	 * whether the next success clears the list first.
	 */
	private boolean flag = false;

	private Context context;

	public CaseUserDAO(Context context) {
		super(context);
		this.context = context;
	}

	public void getCaseUsers(String productId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CaseUserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						// While only this callback writes the list, the flag gives replacement
						// behaviour. After a response with 2 users the flag is true, so a
						// following response with 3 users clears first and leaves 3. An empty
						// response clears the list and leaves the flag false.
						if (flag) {
							caseUserList.clear();
							flag = false;
						}
						
						JSONObject data = jo.optJSONObject("data");
						JSONArray jsonArray = data.optJSONArray("caseUserInfos");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								CaseUser caseUser = CaseUser.fromJson(jsonObject);
								caseUserList.add(caseUser);
								flag = true;
							}
						}
						
						// Listeners are told of success even when the array is empty or absent, so
						// they must handle an empty list.
						CaseUserDAO.this.OnMessageResponse(url, jo, status);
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
			jsonObject.putOpt("productId", productId);
		} catch (JSONException e) {
		}

		params.put("json", jsonObject.toString());

		// method 1 = POST
		cb.url("/rs/case/getCaseUsers").type(JSONObject.class).params(params)
		.method(1);

		MyProgressDialog dialog = new MyProgressDialog(
				mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * Sends the case id under the key id and hands the untouched JSON to listeners on success;
	 * nothing is stored on this object.
	 */
	public void getCaseUserInfo(String caseId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CaseUserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						CaseUserDAO.this.OnMessageResponse(url, jo, status);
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
			jsonObject.putOpt("id", caseId);
		} catch (JSONException e) {
		}

		params.put("json", jsonObject.toString());

		// method 1 = POST
		cb.url("/rs/case/getCaseUserInfo").type(JSONObject.class).params(params)
		.method(1);

		MyProgressDialog dialog = new MyProgressDialog(
				mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * Same request shape and handling as getCaseUserInfo; only the endpoint path differs.
	 */
	public void getCaseUserInfoByView(String caseId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CaseUserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						CaseUserDAO.this.OnMessageResponse(url, jo, status);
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
			jsonObject.putOpt("id", caseId);
		} catch (JSONException e) {
		}

		params.put("json", jsonObject.toString());

		// method 1 = POST
		cb.url("/rs/case/getCaseUserInfoByView").type(JSONObject.class).params(params)
		.method(1);

		MyProgressDialog dialog = new MyProgressDialog(
				mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(dialog.mDialog).ajax(cb);
	}

}
