/*
 * Sends POST requests to the server for promotion lists, promotion banners, the login-timeout
 * check and a binding check, and keeps parsed promotion and banner results in public fields of a
 * single shared instance. Every request puts its fields into one JSON object and sends it as the
 * string parameter "json". Every callback first hands the raw response to the inherited callback,
 * then reads the "status" object and acts only when succeed is 1. Promotion pages build up in
 * promotionList across calls, and all requests except the banner request also pass a successful
 * response on through OnMessageResponse.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Promotion;
import com.belvovia.model.RewardBanner;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionDAO extends BaseModel {
	/**
	 * Built from the context of the first getInstance call; later calls reuse it whatever context
	 * they pass.
	 */
	private static PromotionDAO instance;
	private Context context;
	/**
	 * Grows with each successful page and is emptied only when a page-1 response succeeds.
	 */
	public List<Promotion> promotionList = new ArrayList<Promotion>();
	/**
	 * Replaced by each successful list response, so it always describes the latest page received.
	 */
	public Paginated paginated;
	/**
	 * Sent as pagination.count, so every list request asks for up to 10 items per page.
	 */
	public static final int PAGE_COUNT = 10;
	public List<RewardBanner> rewardBannerList = new ArrayList<RewardBanner>();
	/**
	 * The "userInfo" preferences, read as the fallback source of "sid" when a session has none.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public PromotionDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	public static PromotionDAO getInstance(Context c) {
		if (null == instance)
			instance = new PromotionDAO(c);
		return instance;
	}

	/******************* 获取文章一览（带banner） ***********************/
	/**
	 * @param page
	 *            :页码
	 * @param band
	 *            ：是否获取banner 0:需要 1：不需要
	 */
	public void getPromotionLists(final int page, int band) {
		// With band 0 the banner request is sent first, then the list request, and each fills its
		// own list when its response arrives. The page number also becomes the banner request's
		// type, so page 1 clears the old banners.
		if (band == 0) {
			getPromotionBannerList(page);
			getPromotionList(page);
		} else {
			getPromotionList(page);
		}
	}

	public void getPromotionList(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback gets every response, including a null one, before any
				// parsing happens here.
				PromotionDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						JSONArray array = jo.optJSONArray("data");
						// The list is cleared only after a successful response, so a failed page-1
						// refresh keeps the old items. Example: page 1 with 10 items replaces the
						// list, and page 2 with 10 more brings it to 20.
						if (page == 1) {
							promotionList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Promotion item = Promotion.fromJson(array
										.getJSONObject(i));
								promotionList.add(item);
							}
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						// Reached only after promotionList and paginated are updated, so the
						// response handler sees the new data.
						PromotionDAO.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject data = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			data.put("session", session.toJson());
			data.put("pagination", pagination.toJson());
			// The area comes from Util.getArea(context), so the list is scoped to the current
			// area.
			data.put("areaId", Util.getArea(context).areaId);
		} catch (JSONException e) {

		}
		// The server reads the whole request as one JSON string under "json". A field whose put
		// failed above is simply left out.
		params.put("json", data.toString());

		// method 1: POST
		cb.url("/rs/promotion/getPromotionInfos").type(JSONObject.class)
				.params(params).method(1);

		MyProgressDialog mypro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypro.mDialog).ajax(cb);
	}

	/**
	 * type is the page number passed through by getPromotionLists. Any nonzero value clears the
	 * banners on success.
	 */
	public void getPromotionBannerList(final int type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromotionDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					JSONArray array = null;
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						array = jo.optJSONArray("data");
						// Example: type 1 replaces the banners with this response, while type 0
						// appends to the existing ones.
						if (type != 0) {
							rewardBannerList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								RewardBanner item = RewardBanner.fromJson(array
										.getJSONObject(i));
								rewardBannerList.add(item);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Unlike the list request, this one sends no pagination, so the server returns all banners
		// in one response.
		Session session = Session.getInstance();

		JSONObject data = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			data.put("session", session.toJson());
			data.put("areaId", Util.getArea(context).areaId);
		} catch (JSONException e) {

		}
		params.put("json", data.toString());
		cb.url("/rs/promotion/getPromotionBanners").type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mypro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypro.mDialog).ajax(cb);
	}



	/**
	 * Sends the same login-timeout request as isValid, and success reaches OnMessageResponse in
	 * the same way.
	 */
	public void isValid2() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromotionDAO.this.callback(url, jo, status);
				try {
					if (jo == null) {
						return;
					}
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						PromotionDAO.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		// The "logininfor" flag, which defaults to 1, picks which session is sent: 1 sends Session
		// and any other value sends ManagerSession.
		int loginInfo = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt(
				"logininfor", 1);
		JSONObject data = null;
		Map<String, Object> params = new HashMap<String, Object>();
		if (loginInfo == 1) {
			Session session = Session.getInstance();
			// A sid with an empty uid is blanked to "" first. Because "" is not null, the fallback
			// below then leaves it blank instead of reloading the stored sid.
			if (session.sid != null && session.uid.equals(""))
				session.sid = "";
			if (session.sid == null) {
				// Only a sid that was never set is filled from "userInfo", and it becomes "" when
				// nothing is stored.
				session.sid = shared.getString("sid", "");
			}
			data = new JSONObject();
			try {
				data.put("session", session.toJson());
			} catch (JSONException e) {

			}
			params.put("json", data.toString());
		} else {
			ManagerSession session = ManagerSession.getInstance();

			if (session.sid != null && session.uid.equals(""))
				session.sid = "";
			if (session.sid == null) {
				session.sid = shared.getString("sid", "");
			}
			data = new JSONObject();
			try {
				data.put("session", session.toJson());
			} catch (JSONException e) {

			}
			params.put("json", data.toString());
		}

		cb.url("/rs/user/isLoginTimeout").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mypro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypro.mDialog).ajax(cb);
	}

	/**
	 * Asks the server whether the current login has timed out, sending only the session chosen by
	 * the "logininfor" flag.
	 */
	public void isValid() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromotionDAO.this.callback(url, jo, status);
				try {
					if (jo == null) {
						return;
					}
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						PromotionDAO.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		int loginInfo = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt(
				"logininfor", 1);
		JSONObject data = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// Same session choice as in isValid2: an ordinary session for flag 1 and a manager session
		// otherwise.
		if (loginInfo == 1) {
			Session session = Session.getInstance();
			if (session.sid != null && session.uid.equals(""))
				session.sid = "";
			if (session.sid == null) {
				session.sid = shared.getString("sid", "");
			}
			data = new JSONObject();
			try {
				data.put("session", session.toJson());
			} catch (JSONException e) {

			}
			params.put("json", data.toString());
		} else {
			ManagerSession session = ManagerSession.getInstance();

			if (session.sid != null && session.uid.equals(""))
				session.sid = "";
			if (session.sid == null) {
				session.sid = shared.getString("sid", "");
			}
			data = new JSONObject();
			try {
				data.put("session", session.toJson());
			} catch (JSONException e) {

			}
			params.put("json", data.toString());
		}

		cb.url("/rs/user/isLoginTimeout").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mypro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypro.mDialog).ajax(cb);
	}

	/**
	 * Asks the server for the binding state of the current account. Only the ordinary-session
	 * branch adds the member id.
	 */
	public void isBingding() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromotionDAO.this.callback(url, jo, status);
				try {
					if (jo == null) {
						return;
					}
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						PromotionDAO.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		int loginInfo = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt(
				"logininfor", 1);
		JSONObject data = null;
		Map<String, Object> params = new HashMap<String, Object>();
		if (loginInfo == 1) {
			Session session = Session.getInstance();
			if (session.sid != null && session.uid.equals(""))
				session.sid = "";
			if (session.sid == null) {
				session.sid = shared.getString("sid", "");
			}
			data = new JSONObject();
			try {
				data.put("session", session.toJson());
				// The member id is read from UserDAO.user, so that user must be loaded before this
				// request is made.
				data.put("member", UserDAO.user.id);
			} catch (JSONException e) {

			}
			params.put("json", data.toString());
		} else {
			ManagerSession session = ManagerSession.getInstance();

			// The manager branch uses the same sid rules but sends only the session, without a
			// member id.
			if (session.sid != null && session.uid.equals(""))
				session.sid = "";
			if (session.sid == null) {
				session.sid = shared.getString("sid", "");
			}
			data = new JSONObject();
			try {
				data.put("session", session.toJson());
			} catch (JSONException e) {

			}
			params.put("json", data.toString());
		}

		// Posted like the others, with a progress dialog shown while the request runs.
		cb.url("/rs/realty/getIsBingding").type(JSONObject.class)
				.params(params).method(1);
		MyProgressDialog mypro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mypro.mDialog).ajax(cb);
	}

}
