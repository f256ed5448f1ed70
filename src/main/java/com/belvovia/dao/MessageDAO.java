/*
 * Fetches message and product lists from the server, keeps them in two public lists and stores
 * copies in a per-user cache. Each request method builds a JSON body holding the current session,
 * plus pagination or an id where needed, and posts it as the single "json" parameter. Its callback
 * first forwards to the base callback and stops on a null body or a status whose succeed is not 1.
 * Otherwise it fills messageList or messageListp and then calls OnMessageResponse. List fetches
 * write their list to the cache, and readCacheData or readCacheData2 restore it; the constructor
 * registers the newest instance as the one getInstance returns.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Message;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDAO extends BaseModel {
	
	/**
	 * Page size sent with every getMessageList(int) request.
	 */
	public static final int PAGE_COUNT = 10;
	
	/**
	 * Preferences file "userInfo", read by getmessagemun to recover a missing sid.
	 */
	public SharedPreferences shared;
	/**
	 * Cache key for messageList, built from the uid at construction time; a later change of
	 * Session uid does not update it.
	 */
	private String cacheFileName;
	
	/**
	 * Paging info from the last successful getMessageList(int) reply; null until such a reply
	 * arrives.
	 */
	public Paginated paginated;
	/**
	 * Last constructed instance, so getInstance returns null before any construction and the
	 * newest instance afterwards.
	 */
	private static MessageDAO messageDAO;
	
	/**
	 * Messages filled by getMessageList, getMessageList(int), getOneMsg and readCacheData.
	 */
	public ArrayList<Message> messageList = new ArrayList<Message>();
	
	/**
	 * Product entries, parsed as Message, filled by getProductList, getOneProduct and
	 * readCacheData2.
	 */
	public ArrayList<Message> messageListp = new ArrayList<Message>();

	public MessageDAO(Context context) {
		super(context);

		// The cache name takes Session uid at this moment, so the session must hold the right user
		// before construction for the cache to belong to that user.
		cacheFileName = "dingbu" + Session.getInstance().uid;
		messageDAO = this;
		
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	public static MessageDAO getInstance() {
		return messageDAO;
	}

	public void getMessageList() {

		String url = "/rs/msg/getMsgList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// The base callback runs before any check, so it also sees failed and null
				// replies.
				MessageDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					// A failed status returns before OnMessageResponse, so listeners are told only
					// about successful replies.
					if (_status.succeed != 1) {
						return;
					}
					
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);

							Message message = Message.fromJson(m_jo);
							// add(i, ...) inserts at the front without clearing: with [A, B]
							// already held and a reply of [X, Y], the list becomes [X, Y, A, B].
							messageList.add(i, message);
						}
					}
					
					// The cache is written after the list changes, so it holds the merged list
					// rather than only this reply.
					writeCacheData();
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		
		Session session = Session.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			// A JSONException here is swallowed and the request is still sent, with an empty body.
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		// The dialog is attached through aq.progress, so it is shown while this request runs.
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	public void getOneMsg() {

		String url = "/rs/msg/getOneMsg";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				MessageDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					// Cleared before the status check, so a reply with a failed status still
					// leaves messageList empty; only a null body keeps the old contents.
					messageList.clear();
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);

							Message message = Message.fromJson(m_jo);
							messageList.add(i, message);
						}
					}
					
					// Unlike getMessageList, this result is not written to the cache.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		
		Session session = Session.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	public void getProductList() {

		String url = "/rs/msg/getProductList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				MessageDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);

							Message message = Message.fromJson(m_jo);
							// Same front insertion as in getMessageList, but into messageListp:
							// the reply's entries go before any held ones.
							messageListp.add(i, message);
						}
					}
					
					// The product list goes to its own cache key; see writeCacheData2.
					writeCacheData2();
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		
		Session session = Session.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	public void getOneProduct() {

		String url = "/rs/msg/getOneProduct";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				MessageDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					// Cleared before the status check, as in getOneMsg, so a failed reply leaves
					// messageListp empty.
					messageListp.clear();
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);

							Message message = Message.fromJson(m_jo);
							messageListp.add(i, message);
						}
					}
					
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		
		Session session = Session.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	public void getMessageList(final int page) {

		String url = "/rs/msg/getMsgList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				MessageDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					
					JSONArray jsonArray = jo.optJSONArray("data");
					// Page 1 starts a fresh list and later pages append to the end, so pages must
					// be requested in order to keep server order. For example, page 1 with 10
					// items and then page 2 with 4 gives 14 entries.
					if (page == 1) {
						messageList.clear();
					}
					if (jsonArray != null && jsonArray.length() > 0) {						
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);
							Message message = Message.fromJson(m_jo);
							messageList.add(message);
						}
						
					}
					
					// optJSONObject yields null when the reply has no "paginated" object, and that
					// null is what Paginated.fromJson receives.
					paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
					
					writeCacheData();
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		
		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		// The request asks for PAGE_COUNT entries of the given page.
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	public void deleteMessageById(final String message_id) {

		String url = "/rs/user/dingbu/delete";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				MessageDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					
					// Only listeners are notified on success; messageList is not changed, so the
					// caller has to refresh or remove the entry itself.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		Session session = Session.getInstance();
		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("message_id", message_id);
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	/**
	 * Serialises every Message in messageList to a JSON array string and stores it under
	 * cacheFileName; any exception is printed and ignored.
	 */
	public void writeCacheData() {
		try {
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < messageList.size(); i++) {
				jsonArray.put(messageList.get(i).toJson());
			}
			String jsonString = jsonArray.toString();

			// Called before the static write, with its return value unused.
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(jsonString, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as writeCacheData, but for messageListp, under a key built from the uid at write time
	 * rather than at construction.
	 */
	public void writeCacheData2() {
		try {
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < messageListp.size(); i++) {
				jsonArray.put(messageListp.get(i).toJson());
			}
			String jsonString = jsonArray.toString();

			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(jsonString, "message2" + Session.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces messageList with the cached array and returns true. It returns false and leaves the
	 * list untouched when there is no cache, the array is empty, or parsing fails before the
	 * clear. An exception after the clear leaves a partly filled list and returns false.
	 */
	public boolean readCacheData() {

		boolean bResult = false;
		try {
			CacheUtil.getInstance(mContext);
			String jsonString = CacheUtil.readCacheData(cacheFileName);

			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);

				if (jsonArray.length() > 0) {
					messageList.clear();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jo = jsonArray.getJSONObject(i);
						Message message = Message.fromJson(jo);

						messageList.add(message);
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
	 * Same as readCacheData, but for messageListp and the "message2" key with the current uid.
	 */
	public boolean readCacheData2() {

		boolean bResult = false;
		try {
			CacheUtil.getInstance(mContext);
			String jsonString = CacheUtil.readCacheData("message2" + Session.getInstance().uid);

			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);

				if (jsonArray.length() > 0) {
					messageListp.clear();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jo = jsonArray.getJSONObject(i);
						Message message = Message.fromJson(jo);

						messageListp.add(message);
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
	 * Endpoint chosen by the latest getmessagemun call; it is kept in a field and read when the
	 * request is set up.
	 */
	private String urlnum;

	/**
	 * count selects both endpoint and session. A value of 1 uses the msg count path with Session;
	 * any other value uses the manager path with ManagerSession.
	 */
	public void getmessagemun(int count) {

		if (count == 1) {
			urlnum = "/rs/msg/countMsg";
		} else {
			urlnum = "/rs/manager/countMsg";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				MessageDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}

					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {

			if (count == 1) {
				final Session session = Session.getInstance();
				// A sid left over while uid is empty is blanked. A null sid is then taken from the
				// stored "sid" preference, defaulting to empty. These writes go into the shared
				// session object, so the change lasts beyond this call.
				if (session.sid != null && session.uid.equals("")) {
					session.sid = "";
				}
				if (session.sid == null) {
					session.sid = shared.getString("sid", ""); 
				}
				body.put("session", session.toJson());
			} else {
				final ManagerSession session = ManagerSession.getInstance();
				// Same sid repair as above, applied to the manager session.
				if (session.sid != null && session.uid.equals("")) {
					session.sid = "";
				}
				if (session.sid == null) {
					session.sid = shared.getString("sid", ""); 
				}
				body.put("session", session.toJson());
			}
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(urlnum).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

}
