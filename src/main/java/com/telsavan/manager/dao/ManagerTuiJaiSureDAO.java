/*
 * Sends one assignment request. tuiJianAudit packs the session, a filing id, a brand id and a
 * member id into a JSON string under the form field json, then posts it to the assign endpoint
 * behind a progress dialog. Every response first goes to the inherited callback. OnMessageResponse
 * is called only when the status object reports succeed equal to 1.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuiJaiSureDAO extends BaseModel {

	public ManagerTuiJaiSureDAO(Context context) {
		super(context);
	}

	public void tuiJianAudit(long memberid, long id, String brandid) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs for every response, including a null one, before any status check.
				ManagerTuiJaiSureDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};

		ManagerSession tSession = ManagerSession.getInstance();

		JSONObject body = new JSONObject();// session存在json里面

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			body.put("session", tSession.toJson());
			body.put("abroadCustomerFilingId", id);// 备案id
			// Long.valueOf throws NumberFormatException for a null or non-numeric brandid; only
			// JSONException is caught below, so that error escapes before any request is sent.
			body.put("brandId", Long.valueOf(brandid));// 分派id
			body.put("memberid",  memberid);// 分派人id
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/manager/assignSave").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}

}
