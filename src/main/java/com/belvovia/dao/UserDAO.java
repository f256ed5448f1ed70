package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.fragment.HomeFragment;
import com.belvovia.model.LoginType;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.belvovia.utils.IntentUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, aq, callback and OnMessageResponse are inherited from BaseModel; every request below
 * depends on them.
 */
public class UserDAO extends BaseModel {

	/**
	 * Shared by all instances. Login, getUserInfo, userRegister and readCacheData replace it, and
	 * getUser returns it.
	 */
	public static User user;
	/**
	 * Holds the result of the last successful getcodelogintype or getlogintype parse; other code
	 * reads it after being notified.
	 */
	public static LoginType loginType;
	/**
	 * Copied from user.message_num each time a User is parsed or read from cache. logout sets it
	 * to 0.
	 */
	public static int NEW_MESSAGE_NUM = 0;
	/**
	 * The "userInfo" preferences hold uid, sid, the last-login fields, auto_login and the push ids
	 * that the login requests read.
	 */
	private SharedPreferences shared;
	/**
	 * A second preferences file, "usid". After each login it gets its own copy of uid and sid,
	 * written with separate commits.
	 */
	private SharedPreferences usid;
	/**
	 * One editor is created per instance. Puts collect on it until commit, so the login handlers
	 * can batch several fields into a single commit.
	 */
	private SharedPreferences.Editor editor;
	private Context context;
	/**
	 * Filled by getAd. It is cleared only when a successful ad response arrives.
	 */
	public List<Player> playerList = new ArrayList<Player>();
	/**
	 * Set by the WeChat callbacks. When it is non-empty, login and login1 send it and then reset
	 * it to "", so only one login carries it. userRegister and WXuserRegister send it but do not
	 * reset it.
	 */
	public String openId;
	/**
	 * wxname, sex and wxicon are filled only by getWxUserInfo and are sent by WXuserRegister.
	 */
	public String wxname;
	public String wxicon;
	public String sex;
	/**
	 * The WeChat access token. getWxOPenId or getWxtoken stores it, and getWxUserInfo builds its
	 * URL from it.
	 */
	public String token;
	public String sid;
	/**
	 * The fixed value login sends as "type"; no method here changes it.
	 */
	private int type = 1;
	/**
	 * Rebuilt as "user" plus the session uid on every cache read or write; for example, uid "42"
	 * gives "user42".
	 */
	private String cacheFileName = "user";
	public static List<String> stlist = new ArrayList<String>();

	/**
	 * Opens both preference files in private mode and creates the editor once, so every method of
	 * this instance shares the same editor.
	 */
	public UserDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		usid = context.getSharedPreferences("usid", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	private boolean isuse;


	/**
	 * 验证码登录
	 *
	 * @param id
	 * @param password
	 *            　（验证码）
	 * @param landingType
	 * */
	public void login1(String id, String password, final int landingType) {
		// Handler for the code login response. On success it parses session and user, saves them
		// to the cache and to both preference files, stores push tags, and only then notifies
		// listeners.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Forwarding happens before the null check, so the base handler also sees
				// responses whose body is null.
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					// Only succeed == 1 with a non-null "data" object is handled. Any other status
					// ends without OnMessageResponse, so listeners hear nothing.
					if (mStatus.succeed == 1) {
						JSONObject jobj = jo.optJSONObject("data");
						if (jobj != null) {
							// The session is parsed before writeCacheData, because the cache file
							// name is built from the session uid.
							Session.fromJson(jobj.optJSONObject("session"));
							user = User.fromJson(jobj.optJSONObject("user"));
							NEW_MESSAGE_NUM = user.message_num;
							writeCacheData();
							// uid and sid go to two places: the "usid" file with immediate
							// commits, and "userInfo" through the shared editor, which is
							// committed below with the other fields.
							usid.edit().putString("uid", Session.uid).commit();
							usid.edit().putString("sid", Session.sid).commit();
							editor.putString("uid", Session.uid);
							editor.putString("sid", Session.sid);
							editor.putString("last_login_id", user.phone);
							editor.putString("last_login_name", user.name);
							editor.putString("call_waiting_time",
									user.call_waiting_time);

							editor.putString("last_company_id",
									user.company_id);
							editor.putString("company_name",
									user.company_name);

							editor.putString("userlogo", user.logo);
							// A single commit writes all the editor's puts since the last commit,
							// uid and sid included.
							editor.commit();
							// The raw tag array is kept as JSON text under "pushtags" so it can be
							// read back later; a null array leaves the old stored value in place.
							JSONArray array = jobj.optJSONArray("tags");
							if (array != null) {
								mContext.getSharedPreferences("pushtags",
										Context.MODE_PRIVATE)
										.edit()
										.putString("pushtags", array.toString())
										.commit();
							}
							// The list is cleared even when no tags arrive, so tags from an
							// earlier login do not stay in it.
							Util.stlist.clear();
							if (array != null) {
								// The String array has the same length as the JSON array; for
								// example, ["a","b"] gives stlist [a, b] and tags {"a", "b"}.
								String[] tags = new String[array.length()];
								for (int i = 0; i < array.length(); i++) {
									Util.stlist.add(array.optString(i));
									tags[i] = array.optString(i);
								}
								PushAgent mPushAgent = PushAgent
										.getInstance(UserDAO.this.context);
								// The tags are added to the Umeng push agent. The result callback
								// is empty, so the outcome is ignored, and tags are only added
								// here, never removed.
								mPushAgent.getTagManager().addTags(
										new TagManager.TCallBack() {
											@Override
											public void onMessage(
													boolean arg0,
													ITagManager.Result arg1) {
											}
										}, tags);
							}

							String BRAND=Build.BRAND + "-"+
									Build.MODEL;
							String mobileRelease=android.os.Build.VERSION.RELEASE;
							String version=Util.getVersionName(UserDAO.this.context);

							// Listeners are notified last, after the user, the session and the
							// preferences have been written, so they can read all of them.
							OnMessageResponse(url, jo, status);

						}
					}

				} catch (JSONException e) {
					// A parse error is only printed; listeners are not notified.
					e.printStackTrace();
				}
			}
		};
		// Every field goes into one JSON object. Its text becomes the "json" form parameter.
		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("id", id);
			// The code-login request leaves password empty and carries the code in checkCode,
			// further down.
			jsonobj.put("password", "");
			jsonobj.put("version", Util.getVersionName(context));
			jsonobj.put("appType", 0);
			// landingType is sent twice, as "type" and as "landingType".
			jsonobj.put("type", landingType);
			jsonobj.put("mobileRelease", android.os.Build.VERSION.RELEASE);
			// The push ids come from "UMToken" and "UMUUID" in userInfo; when a key is absent, an
			// empty string is sent.
			jsonobj.put("channelId",
					shared.getString("UMToken", ""));
			jsonobj.put("userId",
					shared.getString("UMUUID", ""));
			// The coordinates are turned into strings by concatenation, so a default of 0.0 is
			// sent as "0.0".
			jsonobj.put("longitude", ""+HomeFragment.longitude);
			jsonobj.put("latitude", ""+HomeFragment.latitude);
			jsonobj.put("deviceType", 3);
			jsonobj.put("checkCode", password);
			jsonobj.put("landingType", landingType);
			// For landing type 2 the manager session is attached. If sid is set while uid is "",
			// sid is blanked; if sid is null, it is loaded from the saved "sid", defaulting to "".
			// For example, sid "abc" with uid "" sends sid "".
			if (landingType == 2) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				ManagerSession session = ManagerSession.getInstance();
				if (null != session.sid && session.uid.equals("")) {
					session.sid = "";
				}
				if (null == session.sid) {
					session.sid = sharedPreferences.getString("sid", "");
				}

				jsonobj.put("session", session.toJson());
			}

			// BRAND holds the OS release and is sent as systemVersion. MODEL joins brand and model
			// with a hyphen and is sent as deviceName.
			String BRAND = android.os.Build.VERSION.RELEASE;
			String MODEL = android.os.Build.BRAND + "-" + android.os.Build.MODEL;
			jsonobj.put("applicationVersion", Util.getVersionName(context));
			jsonobj.put("systemVersion", BRAND);
			jsonobj.put("deviceName", MODEL);
			// With a pending WeChat openId, Util.iscodelogin is set true, the flag and id are
			// sent, openId is cleared, and isWxLogin is recorded in "logininfor". Without one,
			// iscodelogin is set false.
			if (!TextUtil.isEmpty(openId)) {
				Util.iscodelogin = true;
				jsonobj.put("isWeixiLogin", true);
				jsonobj.put("wxOpneId", openId);
				openId = "";
				mContext.getSharedPreferences("logininfor",
						Context.MODE_PRIVATE).edit().putBoolean("isWxLogin", true).commit();
			} else {
				Util.iscodelogin = false;
			}
		} catch (JSONException e) {

		}

		// Any fields put before a JSONException are still sent, because the catch above is empty.
		params.put("json", jsonobj.toString());

		// The fluent calls only configure cb. Nothing is sent until it is passed to ajax below.
		cb.url("/rs/user/login").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		// The dialog is shown by the query object while the request runs.
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 普通用户登录
	 * 
	 * @param id
	 *            　(手机号)
	 * @param password
	 *            　（密码）
	 * */

	public void login(String id, String password) {
		// Same success handling as the code login handler: session, user, cache, both preference
		// files, push tags, then listeners.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// Forwarded before the null check, so the base handler also sees null bodies.
				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));

					if (mStatus.succeed == 1) {

						JSONObject jobj = jo.optJSONObject("data");
						if (jobj != null) {
							// Parsed before writeCacheData, which takes the cache file name from
							// the session uid.
							Session.fromJson(jobj.optJSONObject("session"));
							user = User.fromJson(jobj.optJSONObject("user"));
							NEW_MESSAGE_NUM = user.message_num;
							writeCacheData();
							usid.edit().putString("uid", Session.uid).commit();
							usid.edit().putString("sid", Session.sid).commit();
							editor.putString("uid", Session.uid);
							editor.putString("sid", Session.sid);
							editor.putString("last_login_id", user.phone);
							editor.putString("last_login_name", user.name);
							editor.putString("call_waiting_time",
									user.call_waiting_time);

							editor.putString("last_company_id",
									user.company_id);
							editor.putString("company_name",
									user.company_name);

							editor.putString("userlogo", user.logo);
							editor.commit();
							JSONArray array = jobj.optJSONArray("tags");
							if (array != null) {
								mContext.getSharedPreferences("pushtags",
										Context.MODE_PRIVATE)
										.edit()
										.putString("pushtags", array.toString())
										.commit();
							}
							// Cleared on every successful login, so util tags always match the
							// latest response.
							Util.stlist.clear();
							if (array != null) {
								String[] tags = new String[array.length()];
								for (int i = 0; i < array.length(); i++) {
									Util.stlist.add(array.optString(i));
									tags[i] = array.optString(i);
								}
								PushAgent mPushAgent = PushAgent
										.getInstance(UserDAO.this.context);
								mPushAgent.getTagManager().addTags(
										new TagManager.TCallBack() {
											@Override
											public void onMessage(
													boolean arg0,
													ITagManager.Result arg1) {
											}
										}, tags);
							}

							String BRAND=Build.BRAND + "-"+
									Build.MODEL;
							String mobileRelease=android.os.Build.VERSION.RELEASE;
							String version=Util.getVersionName(UserDAO.this.context);

							// Listeners run only after all persistence above has finished.
							OnMessageResponse(url, jo, status);

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("id", id);
			// This request sends the password itself, whereas the code login sends a blank
			// password plus checkCode.
			jsonobj.put("password", password);
			jsonobj.put("version", Util.getVersionName(context));
			jsonobj.put("appType", 0);
			// "type" comes from the field, which is always 1 here, not from a parameter.
			jsonobj.put("type", type);
			jsonobj.put("mobileRelease", android.os.Build.VERSION.RELEASE);
			jsonobj.put("channelId",
					shared.getString("UMToken", ""));
			jsonobj.put("userId",
					shared.getString("UMUUID", ""));
			jsonobj.put("longitude", ""+HomeFragment.longitude);
			jsonobj.put("latitude", ""+HomeFragment.latitude);
			jsonobj.put("deviceType", 3);
			String BRAND = android.os.Build.VERSION.RELEASE;
			String MODEL = android.os.Build.BRAND + "-" + android.os.Build.MODEL;
			jsonobj.put("applicationVersion", Util.getVersionName(context));
			jsonobj.put("systemVersion", BRAND);
			jsonobj.put("deviceName", MODEL);
			// WeChat branch as in login1: a non-empty openId is sent once, cleared, and isWxLogin
			// is recorded.
			if (!TextUtil.isEmpty(openId)) {
				Util.iscodelogin = true;
				jsonobj.put("isWeixiLogin", true);
				jsonobj.put("wxOpneId", openId);
				openId = "";
				mContext.getSharedPreferences("logininfor",
						Context.MODE_PRIVATE).edit().putBoolean("isWxLogin", true).commit();
			} else {
				Util.iscodelogin = false;
			}
		} catch (JSONException e) {

		}

		params.put("json", jsonobj.toString());

		// The request goes to the same login path as login1. The two differ only in the fields
		// sent.
		cb.url("/rs/user/login").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getcodelogintype(String username, final String psd) {
		// Handler for the manager validation check. The null check comes before forwarding, so the
		// base handler is not called when jo is null.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (jo == null) {
					return;
				}
				UserDAO.this.callback(url, jo, status);
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					// On success, loginType is parsed from "data". An errMessage containing "-1"
					// takes the error route, and listeners then get an empty url instead of the
					// real one.
					if (mStatus.succeed == 1) {

						loginType = LoginType.fromJson(jo.optJSONObject("data"));
						if (loginType.errMessage.contains("-1")) {
							// errMessage containing the marker text opens the dial dialog; any
							// other "-1" message is shown as a toast.
							if (loginType.errMessage.contains("办理激活")) {
								showdialog("13800000000");
							} else {
								Util.showToastView(mContext, loginType.errMessage);
							}
							OnMessageResponse("", jo, status);
						} else {
							OnMessageResponse(url, jo, status);
						}
						// Runs for every non-empty errMessage, including the "-1" cases handled
						// above.
						if (!TextUtil.isEmpty(loginType.errMessage)) {
							Util.showToastView(mContext, loginType.errMessage);
						}
					} else {
						// Non-success statuses are still passed on with the real url, so listeners
						// must check status themselves.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// psd also chooses the mode. "1user" sends the user session with type 1, "2user" sends
			// the manager session with type 0, and anything else is sent as checkCode together
			// with username.
			if (psd.equals("1user")) {
				Session session = Session.getInstance();
				// A uid that is empty or "0" counts as missing. The fallback is first the saved
				// "uid" in userInfo, then the id of the cached user.
				if (TextUtil.isEmpty(session.uid)
						|| session.uid.equals("0")) {
					session.uid = context.getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE).getString(
							"uid", "");
					if (TextUtil.isEmpty(session.uid)
							|| session.uid.equals("0")) {
						// getUser reads the cache through a new UserDAO and replaces the static
						// user as it does so.
						session.uid = getUser(context).id;
					}
				}
				jsonobj.put("session", session.toJson());
				jsonobj.put("type", 1);
			} else if (psd.equals("2user")) {
				ManagerSession session = ManagerSession.getInstance();
				// Same fallback chain as above, but the last step uses the manager user's cached
				// id.
				if (TextUtil.isEmpty(session.uid)
						|| session.uid.equals("0")) {
					session.uid = context.getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE).getString(
							"uid", "");
					if (TextUtil.isEmpty(session.uid)
							|| session.uid.equals("0")) {
						session.uid = ManagerUserDAO.getUser(
								context).id;
					}
				}
				jsonobj.put("session", session.toJson());
				jsonobj.put("type", 0);
			} else {
				jsonobj.put("checkCode", psd);
				jsonobj.put("id", username);
			}
		} catch (JSONException e) {

		}

		params.put("json", jsonobj.toString());

		// Sent to the manager validation path; getlogintype uses the user validation path.
		cb.url("/rs/manager/validationAdmin").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getlogintype(String username, final String psd) {
		// Handler for the user validation check. As in getcodelogintype, null bodies never reach
		// the base handler.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (jo == null) {
					return;
				}
				UserDAO.this.callback(url, jo, status);
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						// In the session modes, success is passed straight to listeners without
						// parsing loginType or touching preferences.
						if (psd.equals("1user") || psd.equals("2user")) {
							OnMessageResponse(url, jo, status);
							return;
						}
						loginType = LoginType.fromJson(jo.optJSONObject("data"));
						// type and username are saved to "logininfor" through two separate commits
						// before any error handling.
						mContext.getSharedPreferences("logininfor",
								Context.MODE_PRIVATE).edit().putString("type",loginType.type).commit();
						mContext.getSharedPreferences("logininfor",
								Context.MODE_PRIVATE).edit().putString("username",loginType.username).commit();

						// An errMessage containing "-1" gets the same handling as in
						// getcodelogintype, and listeners receive an empty url.
						if (loginType.errMessage.contains("-1")) {
							if (loginType.errMessage.contains("办理激活")) {
								showdialog("13800000000");
							} else {
								Util.showToastView(mContext, loginType.errMessage);
							}
							OnMessageResponse("", jo, status);
						} else {
							OnMessageResponse(url, jo, status);
						}
						// Also shows messages already shown in the "-1" branch above.
						if (!TextUtil.isEmpty(loginType.errMessage)) {
							Util.showToastView(mContext, loginType.errMessage);
						}
					} else {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Same psd mode switch as getcodelogintype, except that the fallback mode sends the
			// value as "password" rather than "checkCode".
			if (psd.equals("1user")) {
				Session session = Session.getInstance();
				if (TextUtil.isEmpty(session.uid)
						|| session.uid.equals("0")) {
					session.uid = context.getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE).getString(
							"uid", "");
					if (TextUtil.isEmpty(session.uid)
							|| session.uid.equals("0")) {
						session.uid = getUser(context).id;
					}
				}
				jsonobj.put("session", session.toJson());
				jsonobj.put("type", 1);
			} else if (psd.equals("2user")) {
				ManagerSession session = ManagerSession.getInstance();
				if (TextUtil.isEmpty(session.uid)
						|| session.uid.equals("0")) {
					session.uid = context.getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE).getString(
							"uid", "");
					if (TextUtil.isEmpty(session.uid)
							|| session.uid.equals("0")) {
						session.uid = ManagerUserDAO.getUser(
								context).id;
					}
				}
				jsonobj.put("session", session.toJson());
				jsonobj.put("type", 0);
			} else {
				jsonobj.put("password", psd);
				jsonobj.put("id", username);
			}
		} catch (JSONException e) {

		}

		params.put("json", jsonobj.toString());

		// Validation goes to the user endpoint; the request body follows the mode chosen above.
		cb.url("/rs/user/validationUser").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Alert dialog with two buttons. Cancel dismisses it; the relabelled positive button dials the
	 * given number and leaves the dialog open.
	 */
	private void showdialog(final String phone) {
		final MyDialog dialog = new MyDialog(context, "提示",
				"当前密码强度过弱，是否前往修改密码");
		dialog.setIcon(mContext.getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.show();
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.positive.setText("立即拨打");
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Dials the number passed to showdialog, which both callers give as the same
				// literal.
				IntentUtil.callPhoneNumber(phone);
			}
		});
	}

	/**
	 * The auto_login flag is committed before the request, so it is set whether or not the request
	 * succeeds.
	 */
	public void getUserInfo() {
		//设置自动登录标志
		editor.putBoolean("auto_login", true).commit();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {

					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						JSONObject jobj = jo.optJSONObject("data");
						if (jobj != null) {
							// The whole "data" object is parsed as the User, unlike login, which
							// reads a nested "user". The cache is refreshed before listeners run.
							user = User.fromJson(jobj);
							NEW_MESSAGE_NUM = user.message_num;
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		// If either id is null, both are reloaded from userInfo, defaulting to ""; for example, a
		// set sid with a null uid still has both replaced.
		if (null == Session.sid || null == Session.uid) {
			Session.sid = shared.getString("sid", "");
			Session.uid = shared.getString("uid", "");
		}

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Serialized after the reload above, so the body carries the restored ids.
			jsonobj.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/info").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);

	}

	public void zhuxiao() {

		// Handler for the cancel request. Only succeed == 1 reaches listeners, and no local state
		// is changed.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {

					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		// Fills missing ids from userInfo before the session is serialized, as getUserInfo does.
		if (null == Session.sid || null == Session.uid) {
			Session.sid = shared.getString("sid", "");
			Session.uid = shared.getString("uid", "");
		}

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/cancel").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);

	}

	public void getAd() {
		// Handler for the slide ads. The list is cleared only on success, so a failed status keeps
		// the previous ads.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {

					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						playerList.clear();
						JSONObject jobj = jo.optJSONObject("data");

						// A missing "data" object or ad array leaves the list empty, but listeners
						// are still notified.
						JSONArray slideAdvertisementData = jobj != null ? jobj
								.optJSONArray("slideAdvertisementData") : null;

						if (slideAdvertisementData != null
								&& slideAdvertisementData.length() > 0) {

							for (int i = 0; i < slideAdvertisementData
									.length(); i++) {

								// getJSONObject throws on an element that is not an object. The
								// list then stays partly filled and listeners are not notified.
								final Player link = Player
										.fromJson(slideAdvertisementData
												.getJSONObject(i));
								playerList.add(link);
							}

						} 
						
						OnMessageResponse(url, jo, status);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		if (null == Session.sid || null == Session.uid) {
			Session.sid = shared.getString("sid", "");
			Session.uid = shared.getString("uid", "");
		}

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("session", session.toJson());
			// The area comes from Util.getArea; type 1 is sent with it.
			jsonobj.put("areaId", Util.getArea(context).areaId);
			jsonobj.put("type", 1);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);

	}

	/**
	 * 登出
	 */
	public void logout() {
		// The handler is empty: the response is ignored and not even passed to the base handler.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/logout").type(JSONObject.class).params(params).method(1);
		// The counter is reset before the request is sent, whatever the outcome. user, the session
		// and the preferences are left as they are.
		NEW_MESSAGE_NUM = 0;

		// No progress dialog is attached, unlike the other backend requests here.
		aq.ajax(cb);
	}

	public void editPassword(final String oldPwd, final String newPwd) {
		// Listeners hear only about success; a wrong old password ends silently here.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// The current session identifies the user; both passwords are sent as given.
			jsonobj.put("session", session.toJson());
			jsonobj.put("old_pwd", oldPwd);
			jsonobj.put("new_pwd", newPwd);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/pwd/edit").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 开启验证码登录
	 *
	 * @param landingType
	 */
	public void openCodeLogin(final String landingType) {
		// Only succeed == 1 is passed on; other statuses reach only the base handler.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// Uses the manager session, not the user session.
		ManagerSession session = ManagerSession.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// landingType is sent as the string passed in, while login1 sends it as an int.
			jsonobj.put("landingType", landingType);
			jsonobj.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/manager/openCodeLanding").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}
	//获取验证码
	public void getRegisterMsgCode(String mobile, final CountDownTimer mCountDownTimer,String captchaId,String captcha) {
		// On failure, the timer's onFinish is called directly and the timer is cancelled, so the
		// countdown ends at once; listeners are notified in both cases.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						mCountDownTimer.onFinish();
						mCountDownTimer.cancel();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// The captcha id and value are sent with the mobile number; type 1 is fixed.
			jsonobj.put("mobile", mobile);
			jsonobj.put("captchaId", captchaId);
			jsonobj.put("captcha", captcha);
			jsonobj.put("type", 1);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/reg/checkcode.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getBrandMobileCode(String phone, final CountDownTimer mCountDownTimer,String captchaid,String captcha,String versionNum) {
		// Same timer handling as getRegisterMsgCode. Listeners hear about both success and
		// failure.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						mCountDownTimer.onFinish();
						mCountDownTimer.cancel();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("phone",phone);
			jsonobj.put("captcha",captcha);
			jsonobj.put("captchaId",captchaid);
			jsonobj.put("versionNum",versionNum);
			// The platform is always reported as "android", with versionNum taken from the caller.
			jsonobj.put("versionType","android");
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/manager/brand/getBrandMobileCode").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getWXRegisterMsgCode(String mobile, final CountDownTimer mCountDownTimer) {
		// Same timer handling as getRegisterMsgCode. Listeners hear about both outcomes.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {

						OnMessageResponse(url, jo, status);
					} else {
						mCountDownTimer.onFinish();
						mCountDownTimer.cancel();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Only the mobile number is sent; no session or captcha.
			jsonobj.put("mobile", mobile);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/getWeixiMobileCode").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}
	
	
	public void getForgetMsgCode(String mobile, final CountDownTimer mCountDownTimer) {
		// On failure, the timer is reset but listeners are not called, unlike the other code
		// requests.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						mCountDownTimer.onFinish();
						mCountDownTimer.cancel();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("mobile", mobile);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/forget/checkcode").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getLoginMsgCode(String id){

		// The code request for login needs no timer; only success is passed on.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("id", id);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		// Sent to a manager path, with the login id as the only field.
		cb.url("/rs/manager/getLandingSmsCodes").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	
	}
	
	
	public void resetPassword(String mobile, String checkcode) {
		// Listeners hear only about success; failures reach only the base handler.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("mobile", mobile);
			jsonobj.put("checkcode", checkcode);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/forget/reset").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void userRegister(String mobile, String checkcode,String brand,String gender) {
		// On success, the session and user are parsed into the shared state, but unlike login
		// nothing is written to the cache or preferences. Failure statuses are passed on too.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {

						JSONObject jobj = jo.optJSONObject("data");
						// A success without "data" notifies nobody.
						if (jobj != null) {
							Session.fromJson(jobj.optJSONObject("session"));
							user = User.fromJson(jobj.optJSONObject("user"));
							NEW_MESSAGE_NUM = user.message_num;
							OnMessageResponse(url, jo, status);
						}
					} else {
						OnMessageResponse(url, jo, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("mobile", mobile);
			jsonobj.put("checkcode", checkcode);
			jsonobj.put("brandInvitationCode", brand);
			jsonobj.put("gender",gender);
			// The push ids here come from "CHANNELID" and "UUID", not the "UMToken" and "UMUUID"
			// keys used by login.
			jsonobj.put("channelId",
					shared.getString("CHANNELID",""));
			jsonobj.put("userId",
					shared.getString("UUID",""));
			jsonobj.put("deviceType", 3);
			// openId is attached only when one is pending and is not cleared afterwards.
			if (!TextUtil.isEmpty(openId)) {
				jsonobj.put("openid", openId);
			}
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/signup").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void WXuserRegister(String mobile, String checkcode) {
		// On failure, error_desc is shown as a toast and listeners are not notified.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						Util.showToastView(mContext, mStatus.error_desc);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("mobile", mobile);
			jsonobj.put("smsCode", checkcode);
			if (!TextUtil.isEmpty(openId)) {
				jsonobj.put("openid", openId);
			}
			// If getWxUserInfo has not filled these fields, they are null, and org.json's put then
			// leaves the keys out.
			jsonobj.put("sex", sex);
			jsonobj.put("nickName", wxname);
			jsonobj.put("imageUrl", wxicon);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/checkMobile").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	
	
	/**
	 * Serializes the static user into the cache file for the current session uid. Any exception,
	 * including one from a null user, is only printed.
	 */
	public void writeCacheData() {
		try {
			Session session = Session.getInstance();
			cacheFileName = "user" + session.uid;
			String saveContent = user.toJson().toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(saveContent, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * user is given an empty User first, so a missing cache file or a parse failure leaves the
	 * previous user or an empty one, never null. The method returns true in all cases.
	 */
	public boolean readCacheData() {

		if (user == null) {
			user = new User();
		}

		String data;

		try {
			Session session = Session.getInstance();
			// The file name must match the one writeCacheData used, so the session uid has to be
			// the same as when the cache was written.
			cacheFileName = "user" + session.uid;

			CacheUtil.getInstance(mContext);
			data = CacheUtil.readCacheData(cacheFileName);

			// A null result means there is no cache for this uid; user and NEW_MESSAGE_NUM are
			// then left unchanged.
			if (data != null) {
				user = User.fromJson(new JSONObject(data));
				NEW_MESSAGE_NUM = user.message_num;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public void getAboutPKB() {
		// Fetches a text URL with no body and no session; only success is passed on.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);
				
				if (jo == null) {
					return;
				}
				
				try {

					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));

					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		cb.url("/rs/withdraw/getWithdrawTextUrl").type(JSONObject.class).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void ggnc(String name) {
		// Sends the new name with the session. Only success is passed on, and the local user is
		// not updated here.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("session", session.toJson());
			jsonobj.put("name", name);
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/edit/memberName").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static User getUser(Context context) {
		// Creates a UserDAO only to read the cache, then returns the static field, so the call
		// also replaces user for every instance. For uid "42" it reads "user42".
		UserDAO userDAO = new UserDAO(context);
		userDAO.readCacheData();
		return user;
	}

	/**
	 * 核对登录密码
	 * */
	public void chekloginpsd(final String userName,final String password,final int type){
		// There is no Status check: every non-null response reaches listeners, which must read the
		// status themselves.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			UserDAO.this.callback(url, jo, status);
			if (jo == null) {
				return;
			}
			try {
					OnMessageResponse(url, jo, status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


	Session session = Session.getInstance();
	JSONObject jsonobj = new JSONObject();
	Map<String, Object> params = new HashMap<String, Object>();
	try {
		// The type argument is sent unchanged next to the credentials.
		jsonobj.put("username",userName);
		jsonobj.put("password",password);
		jsonobj.put("type",type);

	} catch (JSONException e) { 
	}

	params.put("json", jsonobj.toString());

	cb.url("/rs/user/checkPwd").type(JSONObject.class).params(params).method(1);
	MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

	aq.progress(pd.mDialog).ajax(cb);
}
	//核对是否绑定微信
	public void chekloginpsdWX(final String openID){
		// As with chekloginpsd, every non-null response is passed on without a status check.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {

			UserDAO.this.callback(url, jo, status);
			
			if (jo == null) {
				return;
			}
			
			try {
					OnMessageResponse(url, jo, status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	Session session = Session.getInstance();

	JSONObject jsonobj = new JSONObject();
	Map<String, Object> params = new HashMap<String, Object>();
	try {
		jsonobj.put("openid",openID);
	} catch (JSONException e) {
	}

	params.put("json", jsonobj.toString());

	cb.url("/rs/user/checkBind").type(JSONObject.class).params(params).method(1);
	MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

	aq.progress(pd.mDialog).ajax(cb);
}
	public void setWXnumber(final String openID){
		// Binds the openID to the current session's account. On failure, error_desc is shown as a
		// toast instead of notifying.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}else {
						Util.showToastView(mContext,mStatus.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("openid",openID);
			jsonobj.put("session",session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/bindWhenLogin").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	// 上报活跃用户
	public void openapp(String deviceType,String deviceName,String applicationVersion,String systemVersion,double longitude,double latitude){
	// Every non-null response is passed on without a status check.
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			UserDAO.this.callback(url, jo, status);
			if (jo == null) {
				return;
			}
			try {
					OnMessageResponse(url, jo, status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	Session session = Session.getInstance();
		// Unlike the other requests, uid and sid are always reloaded from userInfo here, even when
		// the session already holds values.
		session.uid=shared.getString("uid", "");
		session.sid=shared.getString("sid", "");
	JSONObject jsonobj = new JSONObject();
	Map<String, Object> params = new HashMap<String, Object>();
	try {
		jsonobj.put("session", session.toJson());
		jsonobj.put("deviceType", deviceType);
		jsonobj.put("deviceName",deviceName);
		jsonobj.put("applicationVersion",applicationVersion);
		jsonobj.put("systemVersion", systemVersion);
		// The coordinates go in as numbers here, whereas the login bodies send them as strings.
		jsonobj.put("longitude", longitude);
		jsonobj.put("latitude", latitude);
	} catch (JSONException e) {
	}

	params.put("json", jsonobj.toString());

	cb.url("/rs/home/addActiveUser").type(JSONObject.class).params(params).method(1);
	MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

	aq.progress(pd.mDialog).ajax(cb);
}

	/**
	 * 微信
	 */


	public void getWxOPenId() {
		// Exchanges the code held in Util.access_token at WeChat's OAuth endpoint for an openid
		// and an access token, then chains into getWxUserInfo.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
				+ Util.access_token
				+ "&grant_type=authorization_code";
		Map<String, String> params = new HashMap<String, String>();
		OkHttpUtils
				.get()
				.addHeader("content-type", "application/json;charset=UTF-8")
				.url(url)
				.build()
				.execute(new StringCallback() {
					// Network errors are swallowed, so the chain stops without notifying anyone.
					@Override
					public void onError(Call call, Exception e, int id) {
						
					}
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response);

							// getString throws if a key is missing, for example when an error
							// object comes back; the catch logs it and getWxUserInfo is not
							// called.
							openId=json.getString("openid");
							token=json.getString("access_token");
							getWxUserInfo();
						}
						catch (Exception e) {
							Log.e("",e.getMessage());
						}
					}
				});
	}

	/**
	 * Fetches a client-credential token. openId is left as it was, so getWxUserInfo uses whatever
	 * openId was set before.
	 */
	public void getWxtoken() {
		String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential"+
				"&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET";
		Map<String, String> params = new HashMap<String, String>();
		OkHttpUtils
				.get()
				.addHeader("content-type", "application/json;charset=UTF-8")
				.url(url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response);
							// A response without "access_token" throws, and the chain stops in the
							// catch below.
							token=json.getString("access_token");
							getWxUserInfo();
						}
						catch (Exception e) {
							Log.e("",e.getMessage());
						}
					}
				});
	}

	/**
	 * The URL is built from token and openId as they are at call time, so one of the calls above
	 * has to set them first.
	 */
	public void getWxUserInfo() {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+
				token+
				"&openid="+ openId;
		Map<String, String> params = new HashMap<String, String>();
		OkHttpUtils
				.get()
				.addHeader("content-type", "application/json;charset=UTF-8")
				.url(url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}
					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject json = new JSONObject(response);
							// openId is overwritten with the value WeChat returns before the
							// profile fields are stored.
							openId=json.getString("openid");
							wxname = json.getString("nickname");
							sex = json.getString("sex");
							wxicon = json.getString("headimgurl");
							// Listeners receive the url "WxApi" with a null status, so they must
							// not read status on this path.
							OnMessageResponse("WxApi", json, null);
							// Cleared after notification, so a later getWxOPenId sends an empty
							// code until Util.access_token is set again.
							Util.access_token="";
						}
						catch (Exception e) {
							Log.e("",e.getMessage());
						}
					}
				});
	}


	public void setbrand(String code){
		// Sends the invitation code with the session. On failure, error_desc is shown as a toast
		// instead of notifying.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}else {
						Util.showToastView(mContext,mStatus.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("brandInvitationCode",code);
			jsonobj.put("session",session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/joinBrand").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	public void closeWx(String  openid){
		// On success, listeners run first and then a fixed confirmation toast is shown; on
		// failure, only error_desc is shown.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				UserDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status mStatus = Status.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
						Util.showToastView(mContext,"解除绑定成功");
					}else {
						Util.showToastView(mContext,mStatus.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("openid",openid);
			jsonobj.put("session",session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", jsonobj.toString());

		cb.url("/rs/user/unBind").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	//个人中心性别
	public void gender(final boolean isMale){
		// On success, getUserInfo is called instead of notifying. Listeners therefore receive the
		// user info response, and auto_login is set again.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						getUserInfo();
					}else {
						Util.showToastView(mContext, mStatus.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		Session session = Session.getInstance();
		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Only the raw sid is sent, not the session JSON used elsewhere; the boolean becomes
			// "male" or "female".
			jsonobj.put("sid",Session.sid);
			if (isMale) {
				jsonobj.put("gender","male");
			}else {
				jsonobj.put("gender","female");
			}
		} catch (JSONException e) {

		}
		params.put("json", jsonobj.toString());
		cb.url("/rs/home/setMemberGender").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}
    //验证品牌名称
	public void checkBrandName(String brandname){
		// Three toasts: succeed 1 means the name is accepted, -1 means it was empty, and any other
		// value means it already exists. Listeners are notified in all three cases.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						Util.showToastView(mContext,"企业名符合");
					}else if (mStatus.succeed == -1) {
						Util.showToastView(mContext,"企业名为空");
					}else {
						Util.showToastView(mContext,"企业名存在");
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		Session session = Session.getInstance();
		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jsonobj.put("brandName",brandname);
			jsonobj.put("session",session.toJson());
		} catch (JSONException e) {

		}
		params.put("json", jsonobj.toString());
		cb.url("/rs/manager/brand/checkBrandName").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}

	//注册帐号
	public void getSaveRegister(String brandName,String adminName,String type,String phone,String checkCode){
		// On success, the "data" string is shown as a toast before listeners run. On failure, only
		// error_desc is shown and listeners are not called.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status mStatus = Status
							.fromJson(jo.optJSONObject("status"));
					if (mStatus.succeed == 1) {
						Util.showToastView(mContext,jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}else {
						Util.showToastView(mContext,mStatus.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					}
			}
		};

		Session session = Session.getInstance();
		JSONObject jsonobj = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// 注册提交的参数
			jsonobj.put("phone", phone);
			jsonobj.put("adminName", adminName);
			// type is passed through as a String; the login and validation requests send it as an
			// int.
			jsonobj.put("type", type);
			jsonobj.put("brandName", brandName);
			jsonobj.put("checkCode", checkCode);
			jsonobj.put("session",session.toJson());
		} catch (JSONException e) {

		}
		params.put("json", jsonobj.toString());
		cb.url("/rs/manager/brand/saveRegister").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));

		aq.progress(pd.mDialog).ajax(cb);
	}
}
