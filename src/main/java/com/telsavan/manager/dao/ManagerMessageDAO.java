/*
 * Fetches the signed-in manager's messages and product notices and keeps them in two public lists:
 * messageList for messages and messageListp for notices. Every fetch follows the same path. It
 * posts the session, then hands the reply to the base model's callback. Next it checks
 * status.succeed and parses the "data" array into ManagerMessage objects. Last, it calls
 * OnMessageResponse for listeners. Full fetches insert the new items in front of the list and
 * rewrite the per-user cache. Single fetches clear the list and are not cached. So calling
 * readCacheData or readCacheData2 before a full fetch makes the fetch build on the cached list.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerMessage;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager's messages (messageList) and product notices (messageListp), the manager twin of
 * MessageDAO. Each call posts the manager session as JSON under the "json" form field and fills
 * its list from the reply's "data" array. The full lists are kept in the local cache, per user,
 * so the screens show them before the server answers; deleting a message is local.
 */
public class ManagerMessageDAO extends BaseModel {

	/**
	 * Message list shared by readCacheData, getMessageList and getOneMsg. getOneMsg empties it, so
	 * after that call it holds only the latest message until it is read or fetched again.
	 */
	public ArrayList<ManagerMessage> messageList = new ArrayList<ManagerMessage>();

	/**
	 * Product-notice counterpart of messageList, shared by readCacheData2, getProductList and
	 * getOneProduct in the same way.
	 */
	public ArrayList<ManagerMessage> messageListp = new ArrayList<ManagerMessage>();

	public ManagerMessageDAO(Context context) {
		super(context);
	}

	/**
	 * New messages go in front of the list, in reply order (old [A, B] and data [X, Y] give
	 * [X, Y, A, B]); the list is then cached.
	 */
	public void getMessageList() {

		// A path only; the aq built in the manager BaseModel adds the development server when the
		// environment is 2 and the production server otherwise.
		String url = "/rs/manager/getMsgList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// The base callback runs before any check, so it also sees null and failed
				// replies.
				ManagerMessageDAO.this.callback(url, jo, status);

				// With no JSON reply the list and cache stay as they were, and OnMessageResponse
				// is not called.
				if (jo == null) {
					return;
				}

				try {
					ManagerStatus _status = ManagerStatus.fromJson(jo.optJSONObject("status"));
					// Any succeed other than 1 returns without caching or notifying.
					if (_status.succeed != 1) {
						return;
					}
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ManagerMessage message = ManagerMessage.fromJson(jsonArray.getJSONObject(i));
							// Inserting at index i shifts the older entries right one by one, so
							// the new block keeps its own order at the top.
							messageList.add(i, message);
						}
					}

					// The cache is rewritten before listeners run, even when "data" is empty, so
					// it always matches the list they see.
					writeCacheData();
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					// A bad item stops the loop part way. The items inserted so far stay in the
					// list, but nothing is cached and no listener is told.
					e.printStackTrace();
				}
			}

		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			// If the session cannot be serialized, the empty catch lets the request go out with a
			// body of {}.
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		// method 1 is the library's POST. The whole body travels as the single form field "json".
		cb.url(url).type(JSONObject.class).params(params).method(1);

		// Each call makes its own dialog, which aq shows while the request runs.
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	/**
	 * Same as getMessageList for product notices.
	 */
	public void getProductList() {

		String url = "/rs/manager/getProductList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ManagerMessageDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					ManagerStatus _status = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ManagerMessage message = ManagerMessage.fromJson(jsonArray.getJSONObject(i));
							// The same front insertion as in getMessageList, but into
							// messageListp, and it is followed by writeCacheData2.
							messageListp.add(i, message);
						}
					}

					writeCacheData2();
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	/**
	 * The latest message only, for the message overview. It replaces messageList and is not cached.
	 */
	public void getOneMsg() {

		String url = "/rs/manager/getOneMsg";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ManagerMessageDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					// The list is cleared before the status check, so a reply with succeed other
					// than 1 leaves it empty without calling OnMessageResponse.
					messageList.clear();
					ManagerStatus _status = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ManagerMessage message = ManagerMessage.fromJson(jsonArray.getJSONObject(i));
							messageList.add(i, message);
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	/**
	 * The latest product notice only, as getOneMsg.
	 */
	public void getOneProduct() {

		String url = "/rs/manager/getOneProduct";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				ManagerMessageDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					// As in getOneMsg, a failed status leaves messageListp empty and unannounced.
					messageListp.clear();
					ManagerStatus _status = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ManagerMessage message = ManagerMessage.fromJson(jsonArray.getJSONObject(i));
							messageListp.add(i, message);
						}
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	/**
	 * Writes the whole messageList as a JSON array. A failed write is only logged.
	 */
	public void writeCacheData() {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < messageList.size(); i++) {
				jsonArray.put(messageList.get(i).toJson());
			}
			ManagerCacheUtil.getInstance(mContext);
			// The key ends with the session uid, so each manager signed in on the device has a
			// separate cached list.
			ManagerCacheUtil.writeCacheData(jsonArray.toString(), "managermessage" + ManagerSession.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the cache held a non-empty list; otherwise messageList is left as it is.
	 */
	public boolean readCacheData() {
		boolean bResult = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String jsonString = ManagerCacheUtil.readCacheData("managermessage" + ManagerSession.getInstance().uid);
			// A null string (nothing stored) or an empty array returns false and leaves
			// messageList untouched.
			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);
				if (jsonArray.length() > 0) {
					// Clearing comes before parsing, so an error on the third of five items leaves
					// two items in the list and returns false.
					messageList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						messageList.add(ManagerMessage.fromJson(jsonArray.getJSONObject(i)));
					}
					bResult = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}

	/**
	 * Writes the whole messageListp as a JSON array. A failed write is only logged.
	 */
	public void writeCacheData2() {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < messageListp.size(); i++) {
				jsonArray.put(messageListp.get(i).toJson());
			}
			ManagerCacheUtil.getInstance(mContext);
			// The separate "managermessage2" prefix keeps the notices apart from the messages
			// under the same uid.
			ManagerCacheUtil.writeCacheData(jsonArray.toString(), "managermessage2" + ManagerSession.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as readCacheData for messageListp.
	 */
	public boolean readCacheData2() {
		boolean bResult = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String jsonString = ManagerCacheUtil.readCacheData("managermessage2" + ManagerSession.getInstance().uid);
			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);
				if (jsonArray.length() > 0) {
					// As in readCacheData, a parse error after this clear leaves a partial
					// messageListp and returns false.
					messageListp.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						messageListp.add(ManagerMessage.fromJson(jsonArray.getJSONObject(i)));
					}
					bResult = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}
}
