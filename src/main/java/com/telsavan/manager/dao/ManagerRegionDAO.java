/*
 * The parent id is posted as JSON under the "json" form field while a progress dialog shows. On
 * success, regionsList is refilled from the reply's "data" array, and then OnMessageResponse is
 * called so the screens can read the new level. Each call replaces the previous level, so only the
 * last answered request decides what regionsList holds.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Areas of one level for the manager's area filters (/rs/area/list).
 */
public class ManagerRegionDAO extends BaseModel {

	/**
	 * Screens read this list after a response. It is cleared and refilled in place rather than
	 * reassigned, so adapters holding a reference to it see the new areas.
	 */
	public ArrayList<ManagerRegions> regionsList = new ArrayList<ManagerRegions>();

	public ManagerRegionDAO(Context context) {
		super(context);
	}

	/**
	 * The children of parentId replace regionsList, in the server's order; listeners hear only
	 * a reply with succeed 1.
	 */
	public void getRegionsList(String parentId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first for every reply, including null and failed ones.
				ManagerRegionDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						// The list is cleared only on success, so a failed reply keeps the
						// previous level. A success with no data array leaves the list empty and
						// still notifies listeners.
						regionsList.clear();
						JSONArray arry = jo.optJSONArray("data");
						if (arry != null) {
							for (int i = 0; i < arry.length(); i++) {
								regionsList.add(ManagerRegions.fromJson(arry.getJSONObject(i)));
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					// A malformed entry ends the loop: areas read before it stay in the list, and
					// listeners are not told.
					e.printStackTrace();
				}
			}
		};
		JSONObject body = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// With a null parentId, org.json's put removes the key, so the body is sent without a
			// parentId.
			body.put("parentId", parentId);
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/area/list").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}
}
