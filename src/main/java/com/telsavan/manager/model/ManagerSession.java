package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager's login session, sent with each manager request as "session". uid is "" when signed
 * out; sid stays null until a login or a caller fills it (callers then read the stored one).
 */
public class ManagerSession extends Model {
	public String uid = "";
	public String sid;

	private static ManagerSession instance;

	public static ManagerSession getInstance() {
		if (instance == null) {
			instance = new ManagerSession();
		}
		return instance;
	}

	/**
	 * Takes uid and sid from the session part of a login reply into the shared session, which
	 * it returns; a missing part leaves both as they are.
	 */
	public static ManagerSession fromJson(JSONObject json) throws JSONException {
		ManagerSession session = getInstance();
		if (json != null) {
			session.uid = json.optString("uid");
			session.sid = json.optString("sid");
		}
		return session;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		json.put("sid", sid);
		return json;
	}
}
