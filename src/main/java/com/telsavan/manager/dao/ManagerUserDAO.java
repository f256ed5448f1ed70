/*
 * Sends manager-account requests (login, profile info, logout, password, name and gender edits,
 * permissions, slide ads) to the server and keeps the results in static fields shared by every
 * instance. Each request is a JSON object posted as the single form field "json". Each response
 * callback except logout's first hands the response to the inherited callback, then parses data
 * and calls OnMessageResponse only when status.succeed is 1. Credentials come from the
 * ManagerSession singleton, refilled from the "managerInfo" preferences when empty; login stores
 * uid and sid there and logout blanks them. The user is cached in a file named "manager" plus the
 * singleton's current uid, so that uid must be set before caching or reading.
 */
package com.telsavan.manager.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ManagerUser;
import com.telsavan.manager.model.ManagerUserAuthories;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CacheUtil;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result fields are static, so a new instance (as in getUser) sees the user, message count and
 * permissions loaded by any earlier instance.
 */
public class ManagerUserDAO extends BaseModel {
	private Context context;
	/**
	 * The "managerInfo" store holds the manager's uid, sid and profile fields; the other methods
	 * read their fallback credentials from it.
	 */
	private SharedPreferences shared;
	/**
	 * The editor is created once in the constructor; login and logout write through it and call
	 * commit.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * The "userInfo" store supplies the push token and device id sent at login, and the player sid
	 * used for loginType 2.
	 */
	private SharedPreferences sp;
	public static List<String> stlist = new ArrayList<String>();
	/**
	 * Replaced by login, getManagerInfo and readCacheData, and read by getUser; logout leaves it
	 * as it is.
	 */
	public static ManagerUser user;
	/**
	 * Copied from user.message_num whenever user is replaced, and reset to 0 by logout.
	 */
	public static int NEW_MESSAGE_NUM;// 消息数目
	public static ManagerUserAuthories managerUserAuthories;// 权限
	/**
	 * Sent as the "type" field of the login request; nothing here changes it from 1.
	 */
	private int type = 1;

	/**
	 * Rebuilt from the session uid before every cache read or write, so the initial value is only
	 * a default.
	 */
	private String cacheFileName = "manager";
	/**
	 * Per-instance list that getAds clears and refills on each successful response.
	 */
	public List<Player> playerList = new ArrayList<Player>();
	public ManagerUserDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * 登录
	 * 
	 * @param id
	 * @param password
	 * @param loginType
	 */
	public void login(String id, String password, long loginType) {
		// On success, parses the session and user from data, writes them to the cache and
		// preferences, then registers the returned push tags.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback runs first, even when the response is null.
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj);
					if (status2.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						if (data != null) {
							ManagerSession session = ManagerSession.fromJson(data.optJSONObject("session"));
							user = ManagerUser.fromJson(data.optJSONObject("user"));
							NEW_MESSAGE_NUM = user.message_num;
							// The cache file name is taken from the singleton's uid at this
							// moment, not from the session just parsed on the line above.
							writeCacheData();
							editor.putString("uid", session.uid);
							editor.putString("sid", session.sid);
							// Unlike uid, last_login_id is not blanked by logout, so it keeps the
							// id of the last manager who logged in.
							editor.putString("last_login_id", session.uid);
							editor.putString("logo", user.logo);
							editor.putString("name", user.name);
							editor.putString("company_name", user.company_name);
							editor.putString("phone", user.phone);
							editor.putBoolean("is_open_code_landing", user.is_open_code_landing);
							editor.commit();
							ManagerUtil.setUser(user);
							// Sets the home fragment's static isFirst flag after each successful
							// login.
							ManagerHomeFragment.isFirst = true;
							JSONArray jsonArray=data.optJSONArray("tags");
							// The shared tag list is emptied even when the response has no tags,
							// so a login without tags leaves it empty.
							Util.stlist.clear();
							if (null != jsonArray) {
								// The raw tag array is saved as JSON text under "pushtags" in its
								// own preferences store.
								mContext.getSharedPreferences("pushtags", Context.MODE_PRIVATE).edit().putString("pushtags", jsonArray.toString()).commit();
							}
							if (null != jsonArray) {
								 String[] tags=new String[jsonArray.length()];
								// Each tag goes into both Util.stlist and the array passed to the
								// push agent; a non-string entry is converted to text, and a
								// missing one becomes "".
								for (int i = 0; i < jsonArray.length(); i++) {
									  Util.stlist.add(jsonArray.optString(i));
									  tags[i] = jsonArray.optString(i);
								 }
								 // The callback ignores the outcome, so a failed tag registration
								 // is not reported.
								 PushAgent.getInstance(mContext).getTagManager().addTags(new TagManager.TCallBack() {
									 @Override
									 public void onMessage(boolean isSuccess, ITagManager.Result result) {
									 }
								 }, tags);
								}
							// Listeners are notified only when succeed is 1 and data is present;
							// other responses are passed only to the inherited callback.
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject obj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			obj.put("id", id);
			// With loginType 0 the second argument is a password; with any other type it is sent
			// as checkCode. Putting null removes the key, so only one of the two fields appears in
			// the request.
			if (loginType == 0) {
				obj.put("password", password);
				obj.put("checkCode", null);
			} else {
				obj.put("password", null);
				obj.put("checkCode", password);
			}
			obj.put("version", Util.getVersionName(context));
			obj.put("appType", 0);
			obj.put("type", type);
			obj.put("mobileRelease", android.os.Build.VERSION.RELEASE);
			// Missing push values are sent as empty strings.
			obj.put("channelId", sp.getString("UMToken", ""));
			obj.put("userId", sp.getString("UMUUID", ""));
			obj.put("deviceType", 3);
			obj.put("landingType", loginType);

			// For loginType 2 the player Session is attached as well, after its sid has been
			// checked.
			if (loginType == 2) {
				SharedPreferences s = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				Session session = Session.getInstance();
				// Example: sid "abc" with uid "" becomes ""; because it is now not null, the
				// fallback below is skipped and an empty sid is sent.
				if (Session.sid != null && Session.uid.equals("")) {
					Session.sid = ""; // 用户未得到授权却获得的sid,丢弃
				}
				// Falls back to the stored player sid only when no sid has been set at all.
				if (Session.sid == null) {
					Session.sid = s.getString("sid", "");
				}
				obj.put("session", session.toJson());
			}

			// Version, OS release and brand-model name are sent again under a second set of keys.
			String releaseVersion = android.os.Build.VERSION.RELEASE;
			String deviceName = Build.BRAND + "-" + android.os.Build.MODEL;
			String version = Util.getVersionName(context); // 版本号
			obj.put("applicationVersion", version);
			obj.put("systemVersion", releaseVersion);
			obj.put("deviceName", deviceName);
		} catch (JSONException e) {
		}

		params.put("json", obj.toString());
		cb.url("/rs/manager/login").type(JSONObject.class).params(params).method(AjaxCallback.METHOD_POST);
		// The progress dialog is attached to the request so it is shown while the request runs.
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	/**
	 * Reloads the manager profile; unlike login, the user is parsed from data itself rather than
	 * from data.user.
	 */
	public void getManagerInfo() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj1 = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj1);
					if (status2.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						if (data != null) {
							user = ManagerUser.fromJson(data);
							NEW_MESSAGE_NUM = user.message_num;
							// Caches under the session uid filled in below, so the file matches
							// the stored login.
							writeCacheData();
							ManagerUtil.setUser(user);
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		SharedPreferences setting = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = setting.getString("uid", "");  //最后一次的值(如果登录,为最后登录的用户id;未登录,为最后一次登录的用户id)
		String sid = setting.getString("sid", "");
		// Example: if the singleton uid is "" and the stored uid is "42", the request uses "42"; a
		// uid already set is kept even if preferences differ.
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		// A null or empty sid is replaced by the stored one, which may itself be "".
		if ((session.sid == null) || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}

		JSONObject obj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
		} catch (JSONException e) {
		}
		params.put("json", obj.toString());
		cb.url("/rs/manager/info").type(JSONObject.class).params(params).method(AjaxCallback.METHOD_POST);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * 注销
	 */
	public void logout() {
		// The empty callback means logout neither calls the inherited callback nor notifies
		// listeners.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			// The session is serialized before it is cleared below, so the server still receives
			// the old credentials.
			obj.put("session", session.toJson());
		} catch (JSONException e) {
		}
		map.put("json", obj.toString());
		cb.url("/rs/manager/logout").type(JSONObject.class).params(map).method(AjaxCallback.METHOD_POST);
		session.sid = "";
		session.uid = "";
		
		        
		// Only uid and sid are blanked; the name, phone and other profile entries stay in
		// preferences.
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();
		NEW_MESSAGE_NUM = 0;
		ManagerUtil.setUser(null);
		// Sent with no progress dialog, after the local state has already been cleared, so logout
		// locally succeeds whatever the server answers.
		aq.ajax(cb);
	}

	/**
	 * 编辑密码
	 * 
	 * @param oldPassword
	 * @param newPassword
	 */
	public void editPassword(String oldPassword, String newPassword) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj1 = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj1);
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Uses the singleton as it stands, without the preference refill the other edit methods
		// do.
		ManagerSession session = ManagerSession.getInstance();
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("old_pwd", oldPassword);
			obj.put("new_pwd", newPassword);
		} catch (JSONException e) {
		}
		map.put("json", obj.toString());
		cb.url("/rs/manager/pwd/edit").type(JSONObject.class).params(map).method(AjaxCallback.METHOD_POST);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	// / 缓存用户数据
	public void writeCacheData() {
		try {
			cacheFileName = "manager" + ManagerSession.getInstance().uid;
			String sb = user.toJson().toString();
			// getInstance is called with the context before the static write.
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(sb, cacheFileName);
		} catch (Exception go) {
			go.printStackTrace();
		}
	}

	// / 读取缓存数据
	public boolean readCacheData() {
		// Guarantees a non-null user, so callers get an empty ManagerUser when no cache exists.
		if (user == null){
			user = new ManagerUser();
		}
		try {
			cacheFileName = "manager" + ManagerSession.getInstance().uid;
			CacheUtil.getInstance(mContext);
			String userStr = CacheUtil.readCacheData(cacheFileName);
			// The user is replaced only when the file was read; otherwise the previous or empty
			// user stays.
			if (userStr != null) {
				JSONObject obj = new JSONObject(userStr);
				user = ManagerUser.fromJson(obj);
				ManagerUtil.setUser(user);
				NEW_MESSAGE_NUM = user.message_num;
			}
		} catch (Exception go) {
			go.printStackTrace();
		}
		// Returns true on every path, including parse failures, so the result does not tell
		// whether the cache was found.
		return true;
	}

	/**
	 * Builds a throwaway instance only to run readCacheData, then returns the shared static user.
	 */
	public static ManagerUser getUser(Context context) {
		ManagerUserDAO dao = new ManagerUserDAO(context);
		dao.readCacheData();
		return user;
	}
	
	/**
	 * 获取权限信息
	 */
	public void getAuthories() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj1 = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj1);
					if (status2.succeed == 1) {
						JSONObject data = jo.optJSONObject("data");
						// Data is passed on even when absent, so the result of fromJson(null)
						// decides what is stored.
						managerUserAuthories = ManagerUserAuthories.fromJson(data);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		SharedPreferences setting = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = setting.getString("uid", "");
		String sid = setting.getString("sid", "");
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		if ((session.sid == null) || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}

		JSONObject obj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			obj.put("session", session.toJson());
			// The area comes from the app's current area setting; type is fixed at 0 here, unlike
			// login's 1.
			obj.put("areaId", Util.getArea(context).areaId);
			obj.put("type", 0);
		} catch (JSONException e) {
		}

		params.put("json", obj.toString());
		cb.url("/rs/manager/getAuthories").type(JSONObject.class).params(params).method(AjaxCallback.METHOD_POST);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);

	}
	
	/**
	 * 获取广告图片
	 */
	public void getAds() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj1 = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj1);
					if (status2.succeed == 1) {
						// Clearing happens before parsing, so a successful response with no ads
						// leaves the list empty.
						playerList.clear();
						JSONObject data = jo.optJSONObject("data");
						JSONArray obj = data != null ? data.optJSONArray("slideAdvertisementData") : null;
					if(obj!=null && obj.length()>0){
						for (int i = 0; i < obj.length(); i++) {
							// An entry that is not an object throws here; the exception is
							// printed, the list keeps the entries added so far, and listeners are
							// not notified.
							JSONObject jsasItemJson = obj.getJSONObject(i);
							Player player = Player.fromJson(jsasItemJson);
							playerList.add(player);
					}
					}
					OnMessageResponse(url, jo, status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				}
			}
		};
		
		ManagerSession session = ManagerSession.getInstance();
		SharedPreferences setting = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = setting.getString("uid", "");
		String sid = setting.getString("sid", "");
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		if ((session.sid == null) || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}
		
		JSONObject obj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			obj.put("session", session.toJson());
			obj.put("areaId", Util.getArea(context).areaId);
			obj.put("type", 0);
		} catch (JSONException e) {
		}
		
		params.put("json", obj.toString());
		cb.url("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml").type(JSONObject.class).params(params).method(AjaxCallback.METHOD_POST);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
		
	}
	
	
	/**
	 * 修改用户名称
	 */
	public void changeName(String name,final int field) {
		String url;
		if(field == 0){
			url = "/rs/manager/editAdminName";
		}else{
			url = "/rs/manager/editAdminUsername";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj1 = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj1);
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		SharedPreferences setting = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = setting.getString("uid", "");
		String sid = setting.getString("sid", "");
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		if ((session.sid == null) || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}

		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			obj.put("name", name);
		} catch (JSONException e) {
		}

		map.put("json", obj.toString());
		cb.url(url).type(JSONObject.class).params(map).method(AjaxCallback.METHOD_POST);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * 修改用户性别
	 */
	public void changeSex(int gender) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerUserDAO.this.callback(url, jo, status);
				if (null == jo) {
					return;
				}
				try {
					JSONObject obj1 = jo.optJSONObject("status");
					ManagerStatus status2 = ManagerStatus.fromJson(obj1);
					if (status2.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		SharedPreferences setting = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = setting.getString("uid", "");
		String sid = setting.getString("sid", "");
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		if ((session.sid == null) || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}

		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			obj.put("session", session.toJson());
			// The gender code is sent exactly as given; its meaning is set by the server.
			obj.put("gender", gender);
		} catch (JSONException e) {
		}

		map.put("json", obj.toString());
		cb.url("/rs/manager/editAdminGender").type(JSONObject.class).params(map).method(AjaxCallback.METHOD_POST);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
}
